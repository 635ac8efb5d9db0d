/*
 * Lists the calls ShopPresenter makes on its screen: drawing products, filling product data,
 * paging and opening the buy link.
 */
package presentation.page.shop;

import data.model.Product;

import java.util.List;

import presentation.mvp.PresenterView;

public interface ShopView extends PresenterView {

    void draw(List<Product> products);

    void setProductData(int position);

    void openUrlInBrowser();

    void goForward();

    void goBackward();

    Boolean pagerIsEmpty();
}
