/*
 * Covers ProductActivity under Robolectric against the StoreServer backend: product display,
 * variants, likes, basket rows, China orders, reviews, purchase dialogs and the rate-the-app
 * prompt. open starts the page with a numId and waits until prodCode is set or the error layout
 * shows. layout then idles the main looper so RecyclerViews bind the rows that row and text read.
 * basket reads the basket_products table through DBHelper, and signOut and signIn set the account
 * state the page checks. The last test holds StoreServer's lock to delay answers across lifecycle
 * changes.
 */
package ua.mi.store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import backend.StoreServer;

public class ProductTest extends StoreTestBase {
    static final String DEMO = "380501234567";

    static Application app() { return RuntimeEnvironment.getApplication(); }

    /** Opens the product page and waits for getProduct's answer (or the error layout). */
    static ProductActivity open(String numId) {
        ProductActivity a = start(ProductActivity.class, new Intent(app(), ProductActivity.class).putExtra("numId", numId));
        // Either condition ends the wait: prodCode is set once a product answer is applied, while
        // a missing product such as 999 gets the error layout.
        waitFor(() -> a.prodCode != null || a.errorContentLayout.getVisibility() == View.VISIBLE);
        layout();
        return a;
    }

    /** Lets queued frames run so RecyclerViews lay out their rows. */
    static void layout() { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); }

    /**
     * Calls layout first so the holder exists; a position that is still not bound gives a null
     * holder and a NullPointerException here.
     */
    static View row(RecyclerView list, int i) { layout(); return list.findViewHolderForAdapterPosition(i).itemView; }

    static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    /** The basket rows of every user: product_id, product_code, user_id, count. */
    static List<String> basket() {
        List<String> rows = new ArrayList<>();
        // A new DBHelper reads rows of every user, each joined as "product_id product_code user_id
        // count", for example "101 MI-1001" followed by the user id and "1".
        try (Cursor c = new DBHelper(app()).getReadableDatabase()
                .rawQuery("select product_id, product_code, user_id, count from basket_products", null)) {
            while (c.moveToNext()) rows.add(c.getString(0) + " " + c.getString(1) + " " + c.getString(2) + " " + c.getString(3));
        }
        return rows;
    }

    static String string(int id) { return app().getString(id); }

    /**
     * The signed-out tests rely on authorization_state "false" and authorization_id "0" being
     * written together.
     */
    static void signOut() { appSettings().edit().putString("authorization_state", "false").putString("authorization_id", "0").commit(); }

    static boolean likeShown(ProductActivity a) {
        // The like state is read from the text colour: red means the product is liked.
        return a.txtLike.getCurrentTextColor() == a.getResources().getColor(R.color.text_red_color);
    }

    // ---------------------------------------------------------------- one test per job

    @Test
    public void viewShowsProductPicturesTabsReviewsLikeAndBadge() throws Exception {
        launch();
        signIn(DEMO, "demo1234"); // demo likes MI-1001
        // Adding product 304 first leaves one basket row, so the badge on 101's page shows "1".
        open("304").pBut.performClick(); // one basket row, for the badge
        ProductActivity p = open("101");
        assertEquals("Смартфон Nova 12 6/64 ГБ чёрный", p.prodName.getText().toString());
        assertEquals(string(R.string.product_kod) + " MI-1001", p.productCode.getText().toString());
        assertEquals("7999 грн.", p.prodPrice.getText().toString());
        assertEquals(View.VISIBLE, p.priceChinaBlok.getVisibility());
        assertEquals("6900 грн.", p.prodPriceChina.getText().toString());
        assertEquals(5, p.pager.getAdapter().getCount()); // 3 pictures and the two wrap-around copies
        assertEquals(1, p.pager.getCurrentItem());        // the first picture
        assertEquals(0, p.pageIndicatorView.getSelection());
        assertEquals("1", p.basketNumText.getText().toString());
        // The like state comes in a separate answer, so it is waited for instead of asserted at
        // once.
        waitFor(() -> likeShown(p));

        WebView web = p.findViewById(R.id.viewProductDescription);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(StoreServer.baseUrl() + "ru/phones/nova-12-64-black?mobile=1&tab=description", url);
        // A real connection to the loaded URL proves the description tab path is served.
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());

        p.tabProduct.getTabAt(1).select();
        layout();
        assertEquals(3, ((RecyclerView) p.findViewById(R.id.characteristics)).getAdapter().getItemCount());
        p.tabProduct.getTabAt(2).select();
        layout();
        View review = row(p.findViewById(R.id.reviews), 0);
        assertEquals("Хороший телефон за свои деньги.", text(review, R.id.textDataReview));
        assertEquals("Спасибо за отзыв!", text(row(review.findViewById(R.id.reviewsAnswers), 0), R.id.textDataReview));

        // subcategory_run_state is set false before the tap, and the started SubcategoryActivity
        // gets the subcategory in numId and the category in subId.
        appSettings().edit().putBoolean("subcategory_run_state", false).commit();
        p.findViewById(R.id.buttonGoSub).performClick();
        Intent sub = nextStarted();
        assertEquals(SubcategoryActivity.class.getName(), sub.getComponent().getClassName());
        assertEquals("smartphones", sub.getStringExtra("numId"));
        assertEquals("phones", sub.getStringExtra("subId"));

        // The basket icon opens MainActivity on item "3" with this product as lastId; starting
        // that intent confirms the pager lands on page 3.
        p.findViewById(R.id.imageGoBasket).performClick();
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("3", main.getStringExtra("item"));
        assertEquals("101", main.getStringExtra("lastId"));
        assertEquals(3, ((ViewPager) start(MainActivity.class, main).findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void choosingAVariantOpensThatVariantsPage() {
        launch();
        ProductActivity a = open("101"); // black, 64 GB
        // Row 0 of the choice list holds the colour values, with blue at position 1.
        View color = row(a.choiseProductCharacteristicsList, 0);
        RecyclerView values = color.findViewById(R.id.choiseCharacteristic);
        View blue = row(values, 1);
        assertEquals("Синий", text(blue, R.id.textCharacteristic));
        blue.findViewById(R.id.this_item_characteristic).performClick();
        Intent next = nextStarted();
        assertEquals(ProductActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("103", next.getStringExtra("numId")); // blue with the memory chosen now, 64 GB
        // The current page finishes, so the chosen variant replaces it.
        assertTrue(a.isFinishing());
    }

    @Test
    public void likeTogglesOnTheServerAndTheIconFollows() throws Exception {
        launch();
        String id = signIn(DEMO, "demo1234");
        ProductActivity a = open("101");
        waitFor(() -> likeShown(a));
        a.findViewById(R.id.buttonLike).performClick();
        waitFor(() -> !likeShown(a));
        // The server list is read only after the icon changed, and each tap must flip the like
        // both there and in the icon.
        assertFalse(StoreServer.likes(id).contains("MI-1001"));
        a.findViewById(R.id.buttonLike).performClick();
        waitFor(() -> likeShown(a));
        assertTrue(StoreServer.likes(id).contains("MI-1001"));
    }

    @Test
    public void addToBasketSignedOutSignsInAndSignedInStoresARow() throws Exception {
        launch();
        signOut();
        ProductActivity a = open("101");
        // Signed out, the basket button starts EnterInProfileActivity and stores no row.
        a.pBut.performClick();
        assertEquals(EnterInProfileActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(basket().isEmpty());
        a.finish();

        String id = signIn(DEMO, "demo1234");
        ProductActivity b = open("101");
        b.pBut.performClick();
        assertEquals(List.of("101 MI-1001 " + id + " 1"), basket());
        assertEquals(string(R.string.product_add_to_basket_complete), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, b.basketNum.getVisibility());
        assertEquals("1", b.basketNumText.getText().toString());
    }

    @Test
    public void orderFromChinaShowsContactsAndTheServerStoresTheOrder() throws Exception {
        launch();
        String id = signIn(DEMO, "demo1234");
        // The order count is taken first so the new order shows up as exactly one more, stored at
        // index 0.
        int before = StoreServer.orders(id).size();
        ProductActivity a = open("101");
        a.findViewById(R.id.panelButtonInChina).performClick();
        assertTrue(a.createOrderChinaDialog.isShowing());
        // The dialog's contact fields fill from an answer, so the test waits for the contact name
        // before editing the form.
        waitFor(() -> a.contactName.getText().toString().equals("Олена Демченко"));
        assertEquals("Київ", a.deliveryCity.getText().toString());
        a.editCountProductText.setText("2");
        a.editOrderText.setText("to the door");
        // The count and note typed into the dialog must reach the server with is_china "1" and
        // purchaseCount "2".
        a.createOrderChinaDialog.findViewById(R.id.buttonOkChange).performClick();
        waitFor(() -> !a.createOrderChinaDialog.isShowing());
        assertEquals(string(R.string.create_order_complete), ShadowToast.getTextOfLatestToast());
        List<JsonObject> orders = StoreServer.orders(id);
        assertEquals(before + 1, orders.size());
        JsonObject order = orders.get(0);
        assertEquals("1", order.get("is_china").getAsString());
        assertEquals("to the door", order.get("orderDescription").getAsString());
        JsonObject item = order.getAsJsonArray("products").get(0).getAsJsonObject();
        assertEquals("MI-1001", item.get("productCode").getAsString());
        assertEquals("2", item.get("purchaseCount").getAsString());
    }

    @Test
    public void reviewsAnswersAndRatingsReachTheServer() throws Exception {
        launch();
        signIn(DEMO, "demo1234");
        ProductActivity a = open("101");
        a.tabProduct.getTabAt(2).select();
        layout();
        RecyclerView reviews = a.findViewById(R.id.reviews);
        // The review row is captured before posting; after the new review the server holds it at
        // index 0 and the original review at index 1, which the answer and vote checks below
        // address.
        View review = row(reviews, 0);

        a.findViewById(R.id.buttonCreateReview).performClick();
        send("Батарея держит два дня.");
        waitFor(() -> StoreServer.reviews("101").size() == 2);
        assertEquals("Батарея держит два дня.", StoreServer.reviews("101").get(0).getAsJsonObject().get("textReview").getAsString());
        assertEquals(string(R.string.review_title_send), ShadowToast.getTextOfLatestToast());

        review.findViewById(R.id.buttonCreateAnswer).performClick();
        send("Согласна.");
        waitFor(() -> StoreServer.reviews("101").get(1).getAsJsonObject().getAsJsonArray("answers").size() == 2);

        review.findViewById(R.id.panelLikeReview).performClick();
        // Liking raises the original review's count from 2 to 3 and shows "+ 3", after which its
        // dislike panel is disabled.
        waitFor(() -> text(review, R.id.textLikeReview).equals("+ 3"));
        assertEquals("3", StoreServer.reviews("101").get(1).getAsJsonObject().get("like").getAsString());
        assertFalse(review.findViewById(R.id.panelDisikeReview).isEnabled());

        View answer = row(review.findViewById(R.id.reviewsAnswers), 0);
        answer.findViewById(R.id.panelDisikeReview).performClick();
        // An answer row takes a dislike on its own and shows "- 1".
        waitFor(() -> text(answer, R.id.textDislikeReview).equals("- 1"));
    }

    /** Types into the latest review dialog and presses send. */
    static void send(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // The contact name comes from an answer, so it is awaited before typing, and the dialog
        // closing is taken as the sign the send went through.
        waitFor(() -> ((TextView) d.findViewById(R.id.contactName)).getText().toString().equals("Олена Демченко"));
        ((TextView) d.findViewById(R.id.editReviewData)).setText(text);
        d.findViewById(R.id.buttonOkChange).performClick();
        waitFor(() -> !d.isShowing());
    }

    @Test
    public void leavingThePageAsksToRateTheApp() {
        launch();
        ProductActivity a = open("101");
        // The first leave shows reviewAppDialog; its go-review button turns panel_app_review_state
        // off, opens the store page with ACTION_VIEW and finishes the page.
        a.onBackPressed();
        assertTrue(a.reviewAppDialog.isShowing());
        a.reviewAppDialog.findViewById(R.id.buttonGoReview).performClick();
        assertFalse(appSettings().getBoolean("panel_app_review_state", true));
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=ua.mi.store"), store.getData());
        assertTrue(a.isFinishing());

        ProductActivity b = open("101");
        b.onBackPressed(); // declined for good: no prompt
        assertFalse(b.reviewAppDialog.isShowing());
        assertTrue(b.isFinishing());
    }

    // ---------------------------------------------------------------- rules the jobs rest on

    @Test
    public void viewOfAMissingProductShowsTheErrorLayoutAndNoCharacteristicsDropsTheirTab() {
        launch();
        // Product 999 does not exist on the server, so its page shows the error layout.
        assertEquals(View.VISIBLE, open("999").errorContentLayout.getVisibility());
        ProductActivity a = open("304"); // no characteristics
        // Without characteristics only two tabs remain, so index 1 is the reviews tab.
        assertEquals(2, a.tabProduct.getTabCount());
        a.tabProduct.getTabAt(1).select();
        layout();
        assertNotNull(a.findViewById(R.id.reviews));
    }

    @Test
    public void basketCountRisesUpToTheStockInOneRowWhateverFormTheIdCameIn() throws Exception {
        launch();
        String id = signIn(DEMO, "demo1234");
        ProductActivity a = open("105"); // 4 in stock
        // Five taps with 4 in stock stop the count at 4 in a single row instead of adding rows.
        for (int i = 0; i < 5; i++) a.pBut.performClick();
        assertEquals(List.of("105 MI-1005 " + id + " 4"), basket());
        a.finish();
        open("MI-1005/code").pBut.performClick(); // as the basket reopens it
        // The id given as "MI-1005/code" still maps to the row for 105, whose count stays at the
        // stock limit of 4.
        assertEquals(List.of("105 MI-1005 " + id + " 4"), basket());
    }

    @Test
    public void basketTakesNoNewRowOnceItHoldsTwentyOne() throws Exception {
        launch();
        String id = signIn(DEMO, "demo1234");
        SQLiteDatabase db = new DBHelper(app()).getWritableDatabase();
        // Twenty filler rows for the signed-in user, with product ids x0 to x19.
        for (int i = 0; i < 20; i++) {
            ContentValues cv = new ContentValues();
            cv.put("product_id", "x" + i);
            cv.put("user_id", id);
            cv.put("count", 1);
            db.insert("basket_products", null, cv);
        }
        open("101").pBut.performClick(); // the 21st row is still admitted (<= 20)
        assertEquals(21, basket().size());
        open("102").pBut.performClick();
        // With 21 rows present, adding 102 is refused: the size stays 21 and no row starts with
        // "102 ".
        assertEquals(21, basket().size());
        assertFalse(basket().stream().anyMatch(r -> r.startsWith("102 ")));
    }

    @Test
    public void eachPurchaseCaseOpensItsDialogOrScreen() throws Exception {
        launch();
        String id = signIn(DEMO, "demo1234");
        ProductActivity market = open("204"); // in stock, also sold on the marketplace
        // A product both in stock and on the marketplace shows buyTypesDialog; one button opens
        // LinkActivity with the partner URL, the other adds a basket row.
        market.pBut.performClick();
        assertTrue(market.buyTypesDialog.isShowing());
        market.buyTypesDialog.findViewById(R.id.buttonBuyMarketplace).performClick();
        Intent link = nextStarted();
        assertEquals(LinkActivity.class.getName(), link.getComponent().getClassName());
        assertEquals(StoreServer.baseUrl() + "ru/partner/speaker-mini", link.getStringExtra("numId"));
        market.pBut.performClick();
        market.buyTypesDialog.findViewById(R.id.buttonBuyApp).performClick();
        assertEquals(List.of("204 MI-2004 " + id + " 1"), basket());

        open("205").pBut.performClick(); // marketplace only, none in stock
        assertEquals(StoreServer.baseUrl() + "ru/partner/speaker-max", nextStarted().getStringExtra("numId"));

        ProductActivity aff = open("107"); // none in stock, two affiliate shops
        aff.pBut.performClick();
        // With two affiliate links set, the choice goes through buyAnotherDialog, and each button
        // opens its shop by ACTION_VIEW.
        assertTrue(aff.buyAnotherDialog.isShowing());
        aff.buyAnotherDialog.findViewById(R.id.buttonBuyGb).performClick();
        Intent gb = nextStarted();
        assertEquals(Intent.ACTION_VIEW, gb.getAction());
        assertEquals(StoreServer.baseUrl() + "ru/partner/gb/a3", gb.getDataString());
        // Blanking affGb leaves one affiliate shop, so the next tap skips the dialog and opens
        // that shop's URL directly.
        StoreServer.product("107").addProperty("affGb", "");
        open("107").pBut.performClick(); // one shop: straight to the browser
        assertEquals(StoreServer.baseUrl() + "ru/partner/ali/a3", nextStarted().getDataString());

        ProductActivity none = open("203"); // none in stock, nowhere else
        // With no way to buy, the button is hidden, the price text ends with the add-to-basket
        // error string in brackets, and the basket still holds only the 204 row.
        assertEquals(View.GONE, none.pBut.getVisibility());
        assertTrue(none.prodPrice.getText().toString().endsWith("(" + string(R.string.product_add_to_basket_error) + ")"));
        assertEquals(1, basket().size());
    }

    @Test
    public void reviewsAndTheirAnswersArePagedThreeAtATime() {
        launch();
        ProductActivity a = open("105"); // 7 reviews, the first with 5 answers
        a.tabProduct.getTabAt(2).select();
        layout();
        RecyclerView list = a.findViewById(R.id.reviews);
        View more = a.fragmentProductReviews.moreReviews, back = a.fragmentProductReviews.backReviews;
        // Reviews and answers both page three at a time: 7 reviews give pages of 3, 3 and 1, and 5
        // answers give 3 then 2.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.GONE, back.getVisibility());
        RecyclerView answers = row(list, 0).findViewById(R.id.reviewsAnswers);
        assertEquals(3, answers.getAdapter().getItemCount());
        row(list, 0).findViewById(R.id.moreReviews).performClick();
        layout();
        answers = row(list, 0).findViewById(R.id.reviewsAnswers);
        assertEquals(2, answers.getAdapter().getItemCount());

        // Two taps reach the last page of one review, where more hides; back returns to the middle
        // page, whose first row is server review index 3.
        more.performClick();
        more.performClick();
        layout();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, more.getVisibility());
        back.performClick();
        layout();
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(StoreServer.reviews("105").get(3).getAsJsonObject().get("textReview").getAsString(),
                text(row(list, 0), R.id.textDataReview));
    }

    @Test
    public void signedOutProductActionsAskToSignIn() {
        launch();
        signOut();
        ProductActivity a = open("101");
        // Liking shows a toast, while the China order, a new review and an answer each start
        // EnterInProfileActivity.
        a.findViewById(R.id.buttonLike).performClick();
        assertEquals(string(R.string.authorization_need), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.panelButtonInChina).performClick();
        assertEquals(EnterInProfileActivity.class.getName(), nextStarted().getComponent().getClassName());
        a.tabProduct.getTabAt(2).select();
        layout();
        a.findViewById(R.id.buttonCreateReview).performClick();
        assertEquals(EnterInProfileActivity.class.getName(), nextStarted().getComponent().getClassName());
        View review = row(a.findViewById(R.id.reviews), 0);
        review.findViewById(R.id.buttonCreateAnswer).performClick();
        assertEquals(EnterInProfileActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The toast is reset so the review like check cannot pass on the earlier toast, and the
        // review's server count must stay at 2.
        ShadowToast.reset();
        review.findViewById(R.id.panelLikeReview).performClick();
        assertEquals(string(R.string.authorization_need), ShadowToast.getTextOfLatestToast());
        layout();
        assertEquals("2", StoreServer.reviews("101").get(0).getAsJsonObject().get("like").getAsString());
    }

    @Test
    public void rateButtonsNeverAndNotNowSetTheirPreferences() {
        launch();
        ProductActivity a = open("101");
        a.findViewById(R.id.buttonBack).performClick();
        // Not now clears only panel_app_review_state_once and leaves panel_app_review_state true,
        // so starting MainActivity again brings the prompt back.
        a.reviewAppDialog.findViewById(R.id.buttonNotNow).performClick();
        assertFalse(appSettings().getBoolean("panel_app_review_state_once", true));
        assertTrue(appSettings().getBoolean("panel_app_review_state", true));
        assertTrue(a.isFinishing());

        start(MainActivity.class, new Intent(app(), MainActivity.class)); // a new start asks again
        ProductActivity b = open("101");
        b.onBackPressed();
        assertTrue(b.reviewAppDialog.isShowing());
        // Never turns panel_app_review_state off.
        b.reviewAppDialog.findViewById(R.id.buttonNotEver).performClick();
        assertFalse(appSettings().getBoolean("panel_app_review_state", true));
        assertTrue(b.isFinishing());
    }

    static int swatch(View value) {
        // Reads the fill colour of the value's GradientDrawable background, the colour the value
        // row was bound with.
        return ((GradientDrawable) value.findViewById(R.id.imageCharacteristic).getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void swatchesKeepTheirColoursAndReviewRowsBoundAgainKeepTheirSpacingAndTakeVotes() throws Exception {
        launch();
        signIn(DEMO, "demo1234");
        RecyclerView values = row(open("101").choiseProductCharacteristicsList, 0).findViewById(R.id.choiseCharacteristic);
        assertEquals(Color.parseColor("#212121"), swatch(row(values, 0)));
        assertEquals(Color.parseColor("#1E88E5"), swatch(row(values, 1)));

        ProductActivity a = open("105"); // 7 reviews, the first with 5 answers
        a.tabProduct.getTabAt(2).select();
        layout();
        RecyclerView list = a.findViewById(R.id.reviews);
        View review = row(list, 0);
        review.findViewById(R.id.panelLikeReview).performClick();
        // Voting disables the like panel on that holder; the checks below ensure rows bound again
        // keep a single item decoration and get their vote panels enabled for a different review.
        waitFor(() -> !review.findViewById(R.id.panelLikeReview).isEnabled());
        review.findViewById(R.id.moreReviews).performClick(); // the next answers: every review row is bound again
        layout();
        // One decoration after rebinding means binding does not add another each time.
        assertEquals(1, ((RecyclerView) row(list, 0).findViewById(R.id.reviewsAnswers)).getItemDecorationCount());
        a.fragmentProductReviews.moreReviews.performClick(); // the next reviews, in the same rows
        layout();
        assertTrue(row(list, 0).findViewById(R.id.panelLikeReview).isEnabled());
        assertTrue(row(list, 0).findViewById(R.id.panelDisikeReview).isEnabled());
    }

    @Test
    public void productAnswerAfterTheScreenStoppedOrWentAwayAndTheScreenRestored() {
        launch();
        Intent intent = new Intent(app(), ProductActivity.class).putExtra("numId", "101");
        ActivityController<ProductActivity> c, gone;
        Timer stopped;
        synchronized (StoreServer.class) { // holds the product answers back
            // Both pages are set up while the lock is held, so their product answers can arrive
            // only after c is stopped with saved state and gone is destroyed.
            c = Robolectric.buildActivity(ProductActivity.class, intent).setup();
            c.pause().saveInstanceState(new Bundle()).stop(); // the user switched to another app
            gone = Robolectric.buildActivity(ProductActivity.class, intent).setup();
            gone.pause().stop().destroy(); // the user left the page
            // The destroyed page's slide timer is kept to check later that the late answer does
            // not replace it.
            stopped = gone.get().slideTimer;
        }
        waitFor(() -> c.get().prodCode != null);
        // The stopped page is restarted only after its answer arrived while stopped, and it must
        // then show the description view.
        c.restart().resume();
        layout();
        assertNotNull(c.get().findViewById(R.id.viewProductDescription));
        // The wait ends on either outcome, and the asserts then require the destroyed page to keep
        // prodCode null and the same slideTimer object.
        waitFor(() -> gone.get().prodCode != null || gone.get().errorContentLayout.getVisibility() == View.VISIBLE);
        assertNull(gone.get().prodCode);
        assertSame(stopped, gone.get().slideTimer);

        c.get().tabProduct.getTabAt(2).select();
        layout();
        c.recreate(); // e.g. after the process was restored, with the reviews tab shown
        ProductActivity b = c.get();
        waitFor(() -> b.prodCode != null);
        layout();
        assertNotNull(b.findViewById(R.id.viewProductDescription));
        // After recreation the reviews tab is selected again, and its first row must hold the
        // first review from the new answer.
        b.tabProduct.getTabAt(2).select();
        layout();
        assertEquals("Хороший телефон за свои деньги.", text(row(b.findViewById(R.id.reviews), 0), R.id.textDataReview));
    }
}
