/*
 * A Runnable whose run method does nothing.
 */
package eu.valriza.education.worldmap.adapter;

class PlaceholderTask implements Runnable {

	@Override
	public void run() {
	}
}
