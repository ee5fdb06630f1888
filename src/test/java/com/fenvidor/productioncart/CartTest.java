/*
 * Robolectric tests of the cart. The DBHandler table is filled directly, CartActivity is opened
 * after logIn, and rows are driven through their plus and minus controls, the SweetAlertDialog
 * prompts and the order button. A placed order is checked by reading the order history straight
 * from the BackendServer over HTTP. The last test exercises DBHandler alone, and the row and count
 * helpers come from CatalogTest.
 */
package com.fenvidor.productioncart;

import static com.fenvidor.productioncart.CatalogTest.count;
import static com.fenvidor.productioncart.CatalogTest.ownTints;
import static com.fenvidor.productioncart.CatalogTest.row;
import static com.fenvidor.productioncart.CatalogTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.fenvidor.productioncart.activity.CartActivity;
import com.fenvidor.productioncart.database.DBHandler;
import com.fenvidor.productioncart.model.CartModel;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class CartTest extends BackendTest {

    /**
     * Every line uses company id 1 and group id 1 with fixed names, so lines differ only in
     * product id, name and quantity.
     */
    static CartModel line(String pid, String name, String qty) {
        return new CartModel("1", "Sunrise Textiles", "1", "Cotton Shirts", pid, name, qty);
    }

    /** Waits for a SweetAlertDialog of the type and returns it. */
    static SweetAlertDialog sweet(int type) {
        // Matching on the alert type skips an earlier alert of another type, but an earlier alert
        // of the same type matches at once.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlerType() == type);
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    static void press(SweetAlertDialog dialog, int button) {
        dialog.findViewById(button).performClick();
    }

    /** Logs in, puts the rows in the cart table and opens the cart. */
    private CartActivity cart(DBHandler db, CartModel... lines) {
        // Rows are written after logging in and before the activity is built, so the cart reads
        // them during setup.
        logIn("9876543210", "secret1");
        for (CartModel l : lines) db.addCart(l);
        return Robolectric.buildActivity(CartActivity.class).setup().get();
    }

    @Test
    public void cartChangesQuantitiesAndPlacesTheOrder() throws Exception {
        DBHandler db = new DBHandler(app);
        CartActivity cart = cart(db, line("1", "Shirt White 38", "1"), line("3", "Shirt Blue 40", "2"));
        assertEquals(2, count(cart));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.btnOrder).getVisibility());
        View shirt = row(cart, 0);
        assertEquals("Shirt White 38", text(shirt, R.id.productName));
        ownTints(cart);
        // Plus twice on the first row takes its stored quantity from 1 to 3; minus once brings it
        // to 2, which the row's amount text also shows.
        shirt.findViewById(R.id.plusLayout).performClick();
        shirt.findViewById(R.id.plusLayout).performClick();
        assertEquals("3", db.getAllCarts().get(0).getQty());
        shirt.findViewById(R.id.minusLayout).performClick();
        assertEquals("2", db.getAllCarts().get(0).getQty());
        assertEquals("2", text(shirt, R.id.amountText));

        // Ordering and confirming the success alert empties the cart table; the server's history
        // for user 1 then holds order 1 with both lines, the first at quantity 2.
        cart.findViewById(R.id.btnOrder).performClick();
        press(sweet(SweetAlertDialog.SUCCESS_TYPE), R.id.confirm_button);
        assertEquals(0, db.getCartsCount());
        String history;
        // The history is read with a plain URL stream outside the app, so the check rests on what
        // the server stored.
        try (InputStream in = new URL(backend.serverUrl() + "/production/api/order_history/1").openStream()) {
            history = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(history, history.contains("\"order_id\":\"1\""));
        assertTrue(history, history.contains("\"product_name\":\"Shirt White 38\",\"company_name\":\"Sunrise Textiles\","
                + "\"group_name\":\"Cotton Shirts\",\"quantity\":\"2\""));
        assertTrue(history, history.contains("\"product_name\":\"Shirt Blue 40\""));
    }

    @Test
    public void removingTheLastUnitAsksFirst() {
        DBHandler db = new DBHandler(app);
        CartActivity cart = cart(db, line("1", "Shirt White 38", "1"), line("3", "Shirt Blue 40", "1"));
        // Minus on a quantity of 1 asks first with a warning; cancelling keeps both rows and
        // quantity 1.
        row(cart, 0).findViewById(R.id.minusLayout).performClick();
        SweetAlertDialog ask = sweet(SweetAlertDialog.WARNING_TYPE);
        press(ask, R.id.cancel_button);
        assertEquals(2, db.getCartsCount());
        assertEquals("1", db.getAllCarts().get(0).getQty());

        // Confirming removes product 1, leaving product 3 as the only row in both table and list
        // with the order button shown; removing that last row too hides the button.
        row(cart, 0).findViewById(R.id.minusLayout).performClick();
        press(sweet(SweetAlertDialog.WARNING_TYPE), R.id.confirm_button);
        assertEquals(1, db.getCartsCount());
        assertEquals("3", db.getAllCarts().get(0).getPid());
        assertEquals(1, count(cart));
        assertEquals("Shirt Blue 40", text(row(cart, 0), R.id.productName));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.btnOrder).getVisibility());

        row(cart, 0).findViewById(R.id.minusLayout).performClick();
        press(sweet(SweetAlertDialog.WARNING_TYPE), R.id.confirm_button);
        assertEquals(0, db.getCartsCount());
        assertEquals(0, count(cart));
        assertEquals(View.GONE, cart.findViewById(R.id.btnOrder).getVisibility());
    }

    @Test
    public void cartTableKeepsOneRowPerProduct() {
        DBHandler db = new DBHandler(app);
        db.addCart(line("1", "Shirt White 38", "1"));
        // Adding a product id that is already present leaves the first row unchanged: one row,
        // quantity 1, not 5.
        db.addCart(line("1", "Shirt White 38", "5"));
        assertEquals(1, db.getAllCarts().size());
        assertEquals("1", db.getAllCarts().get(0).getQty());
        db.addCart(line("2", "Shirt White 40", "3"));
        // updateCart reports one changed row and sets the quantity to 7.
        assertEquals(1, db.updateCart(line("1", "Shirt White 38", "7")));
        assertEquals("7", db.getAllCarts().get(0).getQty());
        assertEquals(2, db.getCartsCount());
        // deleteCart finds the row by pid alone, since every other field here is null.
        db.deleteCart(new CartModel(null, null, null, null, "2", null, null));
        assertEquals(1, db.getCartsCount());
        assertEquals("1", db.getAllCarts().get(0).getPid());
        db.addCart(line("3", "Shirt Blue 40", "2"));
        db.deleteAllCart();
        assertEquals(0, db.getCartsCount());
    }
}
