package uk.co.valroro.activity.startup;

import android.support.v7.app.AppCompatActivity;

/**
 * The store purchase screen; its result carries EXTRA_CONTENT_PURCHASED (boolean) when content
 * was bought. Nothing in the app starts it yet.
 */
public class PurchaseActivity extends AppCompatActivity {

    public static final String EXTRA_CONTENT_PURCHASED = "content_purchased";
}
