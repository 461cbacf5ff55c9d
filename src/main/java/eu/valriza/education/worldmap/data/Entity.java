/*
 * Base type holding a long id exposed through a getter and setter.
 */
package eu.valriza.education.worldmap.data;

public class Entity {

	protected long id;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
}
