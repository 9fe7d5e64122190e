/*
 * Turns a JSON string into a T; any failure propagates as an exception.
 */
package a.a.a.a.s;

public interface a_2<T> {
    T parse(String json) throws Exception;
}
