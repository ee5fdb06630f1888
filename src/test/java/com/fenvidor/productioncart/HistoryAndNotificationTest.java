/*
 * Checks the order history and notification screens and the push-message service against the local
 * backend server. The first test places an order from the cart screen, then opens it from the
 * drawer's order history and checks each ordered product and quantity. The second reads the
 * branch's notices, whose image rows open a full-screen pager. The third feeds data messages to
 * the messaging service and checks each posted notification's text, picture and target screen. Row
 * reading reuses the CatalogTest helpers.
 */
package com.fenvidor.productioncart;

import static com.fenvidor.productioncart.CatalogTest.count;
import static com.fenvidor.productioncart.CatalogTest.row;
import static com.fenvidor.productioncart.CatalogTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fenvidor.productioncart.activity.CartActivity;
import com.fenvidor.productioncart.activity.DrawerActivity;
import com.fenvidor.productioncart.activity.FullScreenActivity;
import com.fenvidor.productioncart.activity.NotificationActivity;
import com.fenvidor.productioncart.activity.OrderHistoryActivity;
import com.fenvidor.productioncart.activity.OrderedProductsActivity;
import com.fenvidor.productioncart.database.DBHandler;
import com.fenvidor.productioncart.fcm.FcmFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

public class HistoryAndNotificationTest extends BackendTest {

    @Test
    public void orderHistoryListsThePlacedOrderAndItsProducts() {
        DrawerActivity drawer = next(logIn("9876543210", "secret1"), DrawerActivity.class);
        DBHandler db = new DBHandler(app);
        // Two cart lines, with quantities 2 and 5, which reappear below as the ordered products.
        db.addCart(CartTest.line("1", "Shirt White 38", "2"));
        db.addCart(CartTest.line("3", "Shirt Blue 40", "5"));
        // A fresh cart screen reads the two lines from the table; the order button sends them to
        // the server.
        Robolectric.buildActivity(CartActivity.class).setup().get().findViewById(R.id.btnOrder).performClick();
        CartTest.sweet(SweetAlertDialog.SUCCESS_TYPE);

        ((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu()
                .performIdentifierAction(R.id.nav_order_history, 0);
        OrderHistoryActivity history = next(drawer, OrderHistoryActivity.class);
        // The server numbers orders from 1 and this test places the only order, so it lists one
        // order with id 1.
        assertEquals(1, count(history));
        assertEquals("Order Id : 1", text(row(history, 0), R.id.orderIdText));
        row(history, 0).performClick();
        OrderedProductsActivity ordered = next(history, OrderedProductsActivity.class);
        // Ordered products come back in the order the cart lines were sent.
        assertEquals(2, count(ordered));
        assertEquals("Shirt White 38", text(row(ordered, 0), R.id.productName));
        assertEquals("2", text(row(ordered, 0), R.id.amountText));
        assertEquals("Shirt Blue 40", text(row(ordered, 1), R.id.productName));
        assertEquals("5", text(row(ordered, 1), R.id.amountText));
        CatalogTest.ownTints(ordered);
    }

    @Test
    public void notificationsOfTheBranchAndTheFullScreenImage() {
        logIn("9876543210", "secret1");
        NotificationActivity notices = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        // The server sorts a branch's notices by creation time, newest first, so the plain notice
        // is row 0.
        assertEquals(2, count(notices));
        View plain = row(notices, 0), pictured = row(notices, 1);
        assertEquals("2024-05-03 09:00:00", text(plain, R.id.textView));
        assertEquals("Price revision for plastic containers from next month.", text(plain, R.id.textContent));
        // The server sends an empty image for a notice without one, and such a row hides its image
        // view.
        assertEquals(View.GONE, plain.findViewById(R.id.imageView).getVisibility());
        assertEquals("2024-05-01 10:30:00", text(pictured, R.id.textView));
        assertEquals(View.VISIBLE, pictured.findViewById(R.id.imageView).getVisibility());

        pictured.findViewById(R.id.imageView).performClick();
        FullScreenActivity full = next(notices, FullScreenActivity.class);
        // The full-screen screen gets the image file name, and its pager has one page for it.
        assertEquals("notice1.png", full.getIntent().getStringExtra("url"));
        assertEquals(1, ((ViewPager) full.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    private static RemoteMessage message(String... keyValues) {
        Bundle bundle = new Bundle();
        // Keys and values alternate; an odd number of arguments throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) bundle.putString(keyValues[i], keyValues[i + 1]);
        return new RemoteMessage(bundle);
    }

    /** The one notification posted opens the companies; it is then cleared. */
    private void assertPosted(ShadowNotificationManager manager, String text) {
        // Exactly one active notification, which is cancelled at the end so the next check starts
        // from zero.
        assertEquals(1, manager.size());
        Notification n = manager.getAllNotifications().get(0);
        assertEquals(text, shadowOf(n).getContentText());
        // The notification's content intent opens the company screen.
        assertEquals(DrawerActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        app.getSystemService(NotificationManager.class).cancelAll();
    }

    @Test
    public void pushMessagesPostNotificationsOpeningTheCompanies() {
        // create() runs the service's onCreate without starting it.
        FcmFirebaseMessagingService service = Robolectric.buildService(FcmFirebaseMessagingService.class).create().get();
        ShadowNotificationManager manager =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        service.onMessageReceived(message("message", "Hello")); // no type, as the console sends
        assertEquals(0, manager.size());
        // With type text the message posts at once, so no wait is needed.
        service.onMessageReceived(message("type", "text", "message", "Hello"));
        assertPosted(manager, "Hello");
        // The picture is fetched over HTTP from the server's images path, so this notification
        // appears only later, hence the wait.
        service.onMessageReceived(message("type", "image", "message", "Sale",
                "image", backend.serverUrl() + "/production/assets/uploads/images/notice1.png"));
        waitFor(() -> manager.size() == 1);
        // The big picture is read back from the notification's extras.
        Bitmap picture = (Bitmap) manager.getAllNotifications().get(0).extras.get(Notification.EXTRA_PICTURE);
        assertEquals(16, picture.getWidth()); // the served notice1.png, not the launcher icon fallback
        assertPosted(manager, "Sale");
    }
}
