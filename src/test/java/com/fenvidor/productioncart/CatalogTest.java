/*
 * Drives the catalogue screens (company list, groups, products) against the local backend server
 * under Robolectric, and checks their rows, search filtering, drawer navigation, offline handling
 * and cart writes. Most tests log in, follow each started screen down from companies to groups to
 * products, and read rows through the static helpers. The helpers are also imported by other test
 * classes. list() blocks until the server's answer has set an adapter, and row() forces a layout
 * so that rows exist to be read. Cart effects are checked by reading the same table through a
 * separate DBHandler.
 */
package com.fenvidor.productioncart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.fenvidor.productioncart.activity.CartActivity;
import com.fenvidor.productioncart.activity.ChangePasswordActivity;
import com.fenvidor.productioncart.activity.DrawerActivity;
import com.fenvidor.productioncart.activity.GroupsActivity;
import com.fenvidor.productioncart.activity.NotificationActivity;
import com.fenvidor.productioncart.activity.OrderHistoryActivity;
import com.fenvidor.productioncart.activity.ProductsActivity;
import com.fenvidor.productioncart.activity.UpdateProfileActivity;
import com.fenvidor.productioncart.database.DBHandler;
import com.fenvidor.productioncart.model.CartModel;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class CatalogTest extends BackendTest {

    /** The screen's list once its adapter is set (Volley answered). */
    static RecyclerView list(Activity a) {
        // The adapter is only set once the request answers, so waiting on it is what makes a count
        // or row read right after a screen opens reflect server data instead of failing on a null
        // adapter.
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter() != null);
        return rv;
    }

    /**
     * Goes through list(), so it waits for the adapter too; it counts the adapter's current,
     * possibly filtered, items.
     */
    static int count(Activity a) {
        return list(a).getAdapter().getItemCount();
    }

    /** Lays the list out and returns the row shown at pos. */
    static View row(Activity a, int pos) {
        RecyclerView rv = list(a);
        // A fixed 1000 by 9000 pixel box is tall enough to lay out every row of these small lists;
        // a position left off screen would give null from findViewByPosition below.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 9000);
        // Returns null for a position that is not laid out, so a caller's findViewById on it would
        // throw a NullPointerException.
        return rv.getLayoutManager().findViewByPosition(pos);
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the row
     * lacks it.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Rows 0 and 1 keep their own tinted circle and tag: a tinted shared drawable state recolours every row. */
    static void ownTints(Activity a) {
        // Checks both the circle background and the tag background of the first two rows.
        for (int id : new int[]{R.id.vectorLayout, R.id.initialLayout}) {
            // Drawables inflated from one resource share a ConstantState unless mutated, so the
            // same state in both rows means a tint set on one row would show on all of them.
            assertNotSame(row(a, 0).findViewById(id).getBackground().getConstantState(),
                    row(a, 1).findViewById(id).getBackground().getConstantState());
        }
    }

    /** Types into the toolbar's search view. */
    static void search(Activity a, String query) {
        // Runs pending main-thread work first so that the toolbar menu, and with it the search
        // item, exists before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery(query, false);
    }

    /**
     * Logs in with the seed user's credentials and returns the company screen opened after login.
     */
    private DrawerActivity drawer() {
        return next(logIn("9876543210", "secret1"), DrawerActivity.class);
    }

    @Test
    public void companiesListSearchAndDrawer() {
        DrawerActivity drawer = drawer();
        // Three companies are served for the user's branch.
        assertEquals(3, count(drawer));
        View first = row(drawer, 0);
        assertEquals("Sunrise Textiles", text(first, R.id.nameText));
        assertEquals("Groups : 3", text(first, R.id.groupCount));
        // The product count is summed by the server over all of the company's groups, so it can
        // exceed the group count.
        assertEquals("Products : 9", text(first, R.id.subGroupCount));
        ownTints(drawer);
        // An upper-case query still matches one company, so the filter ignores case.
        search(drawer, "STEEL");
        assertEquals(1, count(drawer));
        assertEquals("Star Steel", text(row(drawer, 0), R.id.nameText));

        NavigationView nav = drawer.findViewById(R.id.nav_view);
        int[] items = {R.id.nav_order_history, R.id.nav_notification, R.id.nav_cart,
                R.id.nav_update_profile, R.id.nav_change_password};
        Class<?>[] screens = {OrderHistoryActivity.class, NotificationActivity.class, CartActivity.class,
                UpdateProfileActivity.class, ChangePasswordActivity.class};
        // getNextStartedActivity removes each intent as it reads it, so each pass sees only the
        // screen started by its own menu tap.
        for (int i = 0; i < items.length; i++) {
            assertTrue(nav.getMenu().performIdentifierAction(items[i], 0));
            assertEquals(screens[i].getName(),
                    shadowOf(drawer).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void groupsOfTheTappedCompanyWithSearch() {
        DrawerActivity drawer = drawer();
        // Tapping the first company row puts that company's id and name into the groups screen's
        // intent.
        row(drawer, 0).performClick();
        GroupsActivity groups = next(drawer, GroupsActivity.class);
        assertEquals("1", groups.getIntent().getStringExtra("companyId"));
        assertEquals("Sunrise Textiles", groups.getIntent().getStringExtra("companyName"));
        assertEquals(3, count(groups));
        assertEquals("Cotton Shirts", text(row(groups, 0), R.id.nameText));
        // Each group row shows its own product count, as the server counts products per group.
        assertEquals("Products : 3", text(row(groups, 0), R.id.productionCount));
        assertEquals("Products : 4", text(row(groups, 2), R.id.productionCount));
        ownTints(groups);
        // Matches two of the three groups.
        search(groups, "cotton");
        assertEquals(2, count(groups));
    }

    @Test
    public void groupsOfflineShowCheckInternetConnection() {
        // Logging in first stores the user and branch; the network is cut only after that.
        logIn("9876543210", "secret1");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent intent = new Intent(app, GroupsActivity.class).putExtra("companyId", "1");
        // setup() runs create, start and resume, so the connectivity check has already shown its
        // dialog when this returns.
        GroupsActivity groups = Robolectric.buildActivity(GroupsActivity.class, intent).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Check Internet Connection",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Filtering with no data loaded must not throw and must leave the list without an adapter.
        search(groups, "cotton"); // typed before any group has arrived
        assertNull(((RecyclerView) groups.findViewById(R.id.recyclerView)).getAdapter());
    }

    @Test
    public void productsAddPlusMinusWriteTheCart() {
        DrawerActivity drawer = drawer();
        row(drawer, 0).performClick();
        GroupsActivity groups = next(drawer, GroupsActivity.class);
        row(groups, 0).performClick();
        ProductsActivity products = next(groups, ProductsActivity.class);
        // Three products in the first group of the first company.
        assertEquals(3, count(products));
        View shirt = row(products, 0);
        assertEquals("Shirt White 38", text(shirt, R.id.nameText));
        ownTints(products);
        // Reads the same cart table the product rows write to.
        DBHandler db = new DBHandler(app);

        // Add creates one cart line with quantity 1; the joined fields are company id and name,
        // group id and name, product id and name, then quantity.
        shirt.findViewById(R.id.addLayout).performClick();
        List<CartModel> cart = db.getAllCarts();
        assertEquals(1, cart.size());
        CartModel line = cart.get(0);
        assertEquals("1|Sunrise Textiles|1|Cotton Shirts|1|Shirt White 38|1", String.join("|", line.getCid(),
                line.getCname(), line.getGid(), line.getGname(), line.getPid(), line.getPname(), line.getQty()));
        // Plus updates both the stored quantity and the row's amount text, from 1 to 2.
        shirt.findViewById(R.id.plusLayout).performClick();
        assertEquals("2", db.getAllCarts().get(0).getQty());
        assertEquals("2", text(shirt, R.id.amountText));
        shirt.findViewById(R.id.minusLayout).performClick();
        assertEquals("1", db.getAllCarts().get(0).getQty());
        // Minus at quantity 1 deletes the line instead of storing 0, and the row goes back to its
        // Add button.
        shirt.findViewById(R.id.minusLayout).performClick();
        assertEquals(0, db.getAllCarts().size());
        assertEquals(View.VISIBLE, shirt.findViewById(R.id.addLayout).getVisibility());
        assertEquals(View.GONE, shirt.findViewById(R.id.amountText).getVisibility());

        // Only one of the three products matches.
        search(products, "blue");
        assertEquals(1, count(products));
        assertEquals("Shirt Blue 40", text(row(products, 0), R.id.nameText));
    }

    @Test
    public void boundProductRowsShowTheCartTable() {
        logIn("9876543210", "secret1");
        DBHandler db = new DBHandler(app);
        // Seeds the table before the screen opens, so the first bind must read it.
        db.addCart(new CartModel("1", "Sunrise Textiles", "1", "Cotton Shirts", "2", "Shirt White 40", "4"));
        Intent intent = new Intent(app, ProductsActivity.class).putExtra("groupId", "1");
        ProductsActivity products = Robolectric.buildActivity(ProductsActivity.class, intent).setup().get();
        // The second row is the product stored with quantity 4, so it shows the amount and hides
        // Add, while row 0 keeps Add.
        View stored = row(products, 1);
        assertEquals("4", text(stored, R.id.amountText));
        assertEquals(View.VISIBLE, stored.findViewById(R.id.amountText).getVisibility());
        assertEquals(View.GONE, stored.findViewById(R.id.addLayout).getVisibility());
        assertEquals(View.VISIBLE, row(products, 0).findViewById(R.id.addLayout).getVisibility());
        db.deleteAllCart(); // e.g. the order was placed from the cart screen
        // Rows read the cart table at bind time, so after the table is cleared the rebind shows
        // Add again.
        search(products, "shirt"); // rebinds all three rows
        assertEquals(View.VISIBLE, row(products, 1).findViewById(R.id.addLayout).getVisibility());
    }
}
