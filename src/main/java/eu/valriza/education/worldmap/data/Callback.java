/*
 * Generic interface over type T that declares no methods.
 */
package eu.valriza.education.worldmap.data;

public interface Callback<T> {

}
