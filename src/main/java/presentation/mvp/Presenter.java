/*
 * Contract for a presenter: attach hands it a view of type T, and detach ends that link.
 */
package presentation.mvp;

public interface Presenter<T extends PresenterView> {
    void attach(T view);

    void detach();
}
