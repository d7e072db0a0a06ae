// Stand-in for the uk.co.deanwild.materialshowcaseview library, which no registry here serves.
// Written for this app from its own calls; it holds only what the app uses.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows its items one after another, each once the previous one is dismissed. The whole sequence
 * is shown once per id, under the same record as a single view with that id.
 */
public class MaterialShowcaseSequence {
    private final Activity activity;
    private final String id;
    private final List<MaterialShowcaseView> items = new ArrayList<>();
    private ShowcaseConfig config = new ShowcaseConfig();

    public MaterialShowcaseSequence(Activity activity, String id) {
        this.activity = activity;
        this.id = id;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public void addSequenceItem(View target, String content, String dismiss) {
        MaterialShowcaseView item = new MaterialShowcaseView(activity);
        item.target = target;
        item.content = content;
        item.dismiss = dismiss;
        items.add(item);
    }

    public void start() {
        showFrom(0);
    }

    private void showFrom(int index) {
        if (index >= items.size()) return;
        MaterialShowcaseView item = items.get(index);
        item.delay = config.delay;
        if (index == 0 && id != null) item.prefKey = id;
        item.onDismissed = () -> showFrom(index + 1);
        item.show(activity);
    }
}
