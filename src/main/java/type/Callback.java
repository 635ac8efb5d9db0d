/*
 * Hands one result value back to a caller, such as a bitmap loaded by ImageUtil.getBitmap.
 */
package type;

public interface Callback<T> {

    void onResult(T value);

}
