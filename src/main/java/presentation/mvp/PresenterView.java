/*
 * Contract for views driven by a presenter: show and hide progress, show toasts and report errors.
 */
package presentation.mvp;

public interface PresenterView {
    void showProgress(String message);

    void showToast(String message);

    void hideProgress();

    void showError(Throwable e);
}
