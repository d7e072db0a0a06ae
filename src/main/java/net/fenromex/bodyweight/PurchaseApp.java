/*
 * Screen with one button that asks Store to buy premium. A true result closes the screen; a false
 * result keeps it open and shows a long toast. The toolbar's up arrow acts like Back.
 */
package net.fenromex.bodyweight;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import net.fenromex.bodyweight.Billing.Store;

/**
 * The buy screen for premium, which unlocks the locked workouts and the whole training plan.
 */
public class PurchaseApp extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchase_app);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_purchaseApp);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Button buttonBuy = (Button) findViewById(R.id.button_buy_purchaseApp);
        buttonBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The purchase result is read on the spot, inside the click handler on the main
                // thread.
                if (Store.purchasePremium()) {
                    finish();
                } else {
                    Toast.makeText(PurchaseApp.this, getResources().getString(R.string.purchase_notPaid), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow that setDisplayHomeAsUpEnabled turned on. Treating it
        // as Back returns to whichever screen started this one, and any other item goes to super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
