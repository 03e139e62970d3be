/*
 * Hosts a three-tab picker for a base template, one of the user's saved templates, or an event
 * template, and returns the chosen document to the caller. The selected tab lives only in the
 * visibility of the underline views: switchSelected highlights one tab and calls load, which
 * starts the loader for that tab with this activity as its listener. onComplete then refreshes the
 * empty message, the list visibility and that tab's adapter. Tapping an item reaches
 * finishWithTemplateItem, which reads the template by id and finishes with RESULT_OK and the
 * document; cancel and back finish with RESULT_CANCELED and broadcast "finish_editor_activity".
 */
package com.navercorp.android.smarteditor.mytemplate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.SEUserServiceConfigResult;
import com.navercorp.android.smarteditor.mytemplate.api.SEBaseTemplateDecoration;
import com.navercorp.android.smarteditor.mytemplate.api.SEBaseTemplateListLoader;
import com.navercorp.android.smarteditor.mytemplate.api.SEBaseTemplateReader;
import com.navercorp.android.smarteditor.mytemplate.api.SETemplateEventListLoader;
import com.navercorp.android.smarteditor.mytemplate.api.SETemplateEventReader;
import com.navercorp.android.smarteditor.mytemplate.api.SETemplateItem;
import com.navercorp.android.smarteditor.mytemplate.api.SETemplateListListener;
import com.navercorp.android.smarteditor.mytemplate.api.SETemplateListLoader;
import com.navercorp.android.smarteditor.mytemplate.api.SETemplateReader;
import com.navercorp.android.smarteditor.utils.SEAPI;
import com.navercorp.android.smarteditor.utils.SEAPIImpl;
import com.navercorp.android.smarteditor.utils.SEPreference;
import com.navercorp.android.smarteditor.utils.SEUtils;

import java.util.List;

public class SETemplateActivity extends Activity implements SETemplateListListener {
    /**
     * Item spacing in dp, converted to pixels for the two grid decorations.
     */
    private int itemMarginInDP = 10;
    private TextView baseTemplateText = null;
    private View baseTemplateLine = null;
    private View baseTemplateButton = null;
    private TextView templateText = null;
    private View templateTextLine = null;
    private View templateButton = null;
    private TextView eventText = null;
    private View eventLine = null;
    private View eventButton = null;
    private RecyclerView mainListBaseTemplate = null;
    private RecyclerView mainListTemplate = null;
    private RecyclerView eventList = null;
    private TextView emptyTextView = null;

    /**
     * One adapter per tab; each keeps its own items, so switching tabs reloads only the list for
     * the new tab.
     */
    private SETemplateAdapter templateAdapter = null;
    private SEBaseTemplateAdapter baseTemplateAdapter = null;
    private SETemplateEventAdapter templateEventAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.se_template_main);

        // Views must be looked up before switchSelected, because it writes to every tab view and
        // then reads the underline visibility to choose a loader.
        setupReferenceAndHandler();
        switchSelected(0);
    }

    /**
     * Wires the three lists, tab buttons, event red dot, cancel and skip buttons, then asks the
     * server whether the event tab should be shown.
     */
    private void setupReferenceAndHandler() {
        templateAdapter = new SETemplateAdapter(this);
        baseTemplateAdapter = new SEBaseTemplateAdapter(this);
        templateEventAdapter = new SETemplateEventAdapter(this);

        mainListBaseTemplate = (RecyclerView) findViewById(R.id.mainListBaseTemplate);
        mainListBaseTemplate.setAdapter(baseTemplateAdapter);
        // Base templates use a two-column vertical grid, and the same column count goes to the
        // decoration so its spacing matches the grid.
        RecyclerView.LayoutManager baseLayoutManager = new GridLayoutManager(this, 2);
        ((GridLayoutManager) baseLayoutManager).setOrientation(GridLayoutManager.VERTICAL);
        mainListBaseTemplate.setLayoutManager(baseLayoutManager);
        mainListBaseTemplate.addItemDecoration(
                new SEBaseTemplateDecoration(
                        2,
                        SEUtils.dpToPixel(itemMarginInDP, this),
                        true));
        mainListBaseTemplate.setHasFixedSize(true);

        mainListTemplate = (RecyclerView) findViewById(R.id.mainListTemplate);
        mainListTemplate.setAdapter(templateAdapter);
        // Saved templates use a single vertical list with no decoration.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        mainListTemplate.setLayoutManager(layoutManager);
        mainListTemplate.setHasFixedSize(true);

        eventList = (RecyclerView) findViewById(R.id.eventList);
        eventList.setAdapter(templateEventAdapter);
        RecyclerView.LayoutManager eventLayoutManager = new GridLayoutManager(this, 2);
        ((GridLayoutManager) eventLayoutManager).setOrientation(GridLayoutManager.VERTICAL);
        eventList.setLayoutManager(eventLayoutManager);
        eventList.addItemDecoration(new SEBaseTemplateDecoration(2, SEUtils.dpToPixel(itemMarginInDP, this), true));
        eventList.setHasFixedSize(true);

        emptyTextView = (TextView) findViewById(R.id.empty_list_text);

        baseTemplateText = (TextView) findViewById(R.id.base_template);
        baseTemplateLine = findViewById(R.id.base_template_line);

        templateText = (TextView) findViewById(R.id.template);
        templateTextLine = findViewById(R.id.template_line);

        eventText = (TextView) findViewById(R.id.event);
        eventLine = findViewById(R.id.event_line);

        baseTemplateButton = findViewById(R.id.base_template_button);
        baseTemplateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SEConfigs.sendNclicks("3ct.rcm");

                switchSelected(0);
            }
        });
        templateButton = findViewById(R.id.template_button);
        templateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SEConfigs.sendNclicks("3ct.my");

                switchSelected(1);
            }
        });

        // The dot is shown until the event tab has been tapped once, as recorded in preferences.
        final View redDot = findViewById(R.id.event_dot);
        if (!SEPreference.isEventTabTapped(SETemplateActivity.this, false)) {
            redDot.setVisibility(View.VISIBLE);
        }

        eventButton = findViewById(R.id.event_button);
        eventButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SEConfigs.sendNclicks("3ct.event");

                switchSelected(2);

                // Hides the dot and records the tap the first time only; later taps find it hidden
                // and skip the preference write.
                if (redDot.getVisibility() == View.VISIBLE && !SEPreference.isEventTabTapped(SETemplateActivity.this, false)) {
                    redDot.setVisibility(View.INVISIBLE);
                    SEPreference.setEventTabTapped(SETemplateActivity.this, true);
                }
            }
        });
        // Hidden until the service config reply in showOrHideEventButton says event templates are
        // enabled.
        eventButton.setVisibility(View.GONE);

        findViewById(R.id.title_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SEConfigs.sendNclicks("3ct.close");

                // Cancel and back both broadcast "finish_editor_activity" in addition to
                // RESULT_CANCELED, while skip below finishes with RESULT_OK and no data intent.
                setResult(RESULT_CANCELED);
                Intent intent = new Intent("finish_editor_activity");
                sendBroadcast(intent);
                finish();
            }
        });

        findViewById(R.id.skip_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SEConfigs.sendNclicks("3ct.skip");

                setResult(RESULT_OK);
                finish();
            }
        });

        showOrHideEventButton();
    }

    /**
     * Shows the event tab only when useEventTemplate is exactly the string "true"; any other value
     * or a failed request keeps it hidden.
     */
    private void showOrHideEventButton() {
        try {
            new SEAPIImpl().updateServiceConfig(this, new SEAPI.APIListener<SEUserServiceConfigResult>() {
                @Override
                public void onSuccess(SEUserServiceConfigResult result) {
                    if (result.useEventTemplate.equals("true"))
                        eventButton.setVisibility(View.VISIBLE);
                    else {
                        eventButton.setVisibility(View.GONE);
                        // Resetting the tapped flag makes the red dot show again if event
                        // templates are later switched back on.
                        SEPreference.setEventTabTapped(SETemplateActivity.this, false);
                    }
                }

                @Override
                public void onFailure() {
                    eventButton.setVisibility(View.GONE);
                }

            }, true);
        } catch (SEConfigNotDefinedException e) {
            // A missing editor config shows a toast and leaves the event button hidden.
            SEUtils.showUnknownErrorToast(this, e);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here; every other key goes to the default handling.
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            setResult(RESULT_CANCELED);
            Intent intent = new Intent("finish_editor_activity");
            sendBroadcast(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Tab index 0 is base templates, 1 is saved templates and 2 is events; any other index leaves
     * every tab dimmed and every list hidden.
     */
    private void switchSelected(int idx) {
        int disabledColor = Color.parseColor("#9a9a9a");
        int activeColor = Color.parseColor("#3e3e3e");
        // Every tab is reset first so that exactly one ends up highlighted, whichever tab was
        // active before.
        baseTemplateText.setTextColor(disabledColor);
        baseTemplateLine.setVisibility(View.INVISIBLE);
        mainListBaseTemplate.setVisibility(View.GONE);

        templateText.setTextColor(disabledColor);
        templateTextLine.setVisibility(View.INVISIBLE);
        mainListTemplate.setVisibility(View.GONE);

        eventText.setTextColor(disabledColor);
        eventLine.setVisibility(View.INVISIBLE);
        eventList.setVisibility(View.GONE);

        switch (idx) {
            case 0:
                baseTemplateText.setTextColor(activeColor);
                baseTemplateLine.setVisibility(View.VISIBLE);
                mainListBaseTemplate.setVisibility(View.VISIBLE);
                break;
            case 1:
                templateText.setTextColor(activeColor);
                templateTextLine.setVisibility(View.VISIBLE);
                mainListTemplate.setVisibility(View.VISIBLE);
                break;
            case 2:
                eventText.setTextColor(activeColor);
                eventLine.setVisibility(View.VISIBLE);
                eventList.setVisibility(View.VISIBLE);
                break;
        }

        // Loading runs on every tab switch, including a switch back to the tab already shown.
        load(this);
    }

    /**
     * Selection is read from the underline's visibility, which switchSelected sets, so these
     * checks only hold after it has run.
     */
    private boolean isSelectedBaseTemplate() {
        return baseTemplateLine.getVisibility() == View.VISIBLE;
    }

    private boolean isSelectedTemplate() {
        return templateTextLine.getVisibility() == View.VISIBLE;
    }

    /**
     * Chooses the loader from the current selection; when neither the base nor the saved tab is
     * selected, the event loader runs.
     */
    public void load(Context context) {
        try {
            if (isSelectedBaseTemplate()) {
                new SEBaseTemplateListLoader(context, this).load();
            } else if (isSelectedTemplate()) {
                new SETemplateListLoader(context, this).load();
            } else {
                new SETemplateEventListLoader(context, this).load();
            }
        } catch (SEConfigNotDefinedException e) {
            SEUtils.showUnknownErrorToast(context, e);
        }
    }

    /**
     * Shows only the selected tab's list; called by showOrHideEmptyInfo when there is at least one
     * item.
     */
    private void hideOrShowList() {
        if (isSelectedBaseTemplate()) {
            findViewById(R.id.mainListTemplate).setVisibility(View.GONE);
            findViewById(R.id.eventList).setVisibility(View.GONE);
            findViewById(R.id.mainListBaseTemplate).setVisibility(View.VISIBLE);
        } else if (isSelectedTemplate()) {
            findViewById(R.id.mainListBaseTemplate).setVisibility(View.GONE);
            findViewById(R.id.eventList).setVisibility(View.GONE);
            findViewById(R.id.mainListTemplate).setVisibility(View.VISIBLE);
        } else {
            // event tab
            findViewById(R.id.mainListBaseTemplate).setVisibility(View.GONE);
            findViewById(R.id.mainListTemplate).setVisibility(View.GONE);
            findViewById(R.id.eventList).setVisibility(View.VISIBLE);
        }
    }

    private void hideAllList() {
        findViewById(R.id.mainListBaseTemplate).setVisibility(View.GONE);
        findViewById(R.id.mainListTemplate).setVisibility(View.GONE);
        findViewById(R.id.eventList).setVisibility(View.GONE);
    }

    /**
     * Picks the empty message for the current tab, then shows it and hides every list when items
     * is empty, or hides it and shows the selected list otherwise. Also called by the adapter
     * after an item is deleted, so emptying a list by deletion shows the message.
     */
    public void showOrHideEmptyInfo(List<SETemplateItem> items) {
        if (isSelectedBaseTemplate() || isSelectedTemplate()) {
            emptyTextView.setText(getString(R.string.template_placeholder_empty));
        } else {
            emptyTextView.setText(getString(R.string.template_placeholder_empty_event));
        }
        emptyTextView.setVisibility(items.size() == 0 ? View.VISIBLE : View.GONE);
        if (items.size() > 0) {
            hideOrShowList();
        } else {
            hideAllList();
        }
    }

    /**
     * Finds the list for the current tab by id each time instead of using the stored fields.
     */
    private RecyclerView recyclerView() {
        if (isSelectedBaseTemplate()) {
            return (RecyclerView) findViewById(R.id.mainListBaseTemplate);
        } else if (isSelectedTemplate()) {
            return (RecyclerView) findViewById(R.id.mainListTemplate);
        }
        return (RecyclerView) findViewById(R.id.eventList);
    }

    /**
     * Maps the tapped view to its adapter position in the current tab's list, sends the item's
     * click code if it has one, then reads the full template by id with the reader for that tab.
     * Only a successful read finishes the activity; a failed read leaves the picker open.
     */
    public void finishWithTemplateItem(View itemView) {
        int pos = recyclerView().getChildViewHolder(itemView).getAdapterPosition();
        SETemplateItem item = ((SETemplateAdapter) recyclerView().getAdapter()).getItem(pos);
        if (item.nclickCode != null) {
            SEConfigs.sendNclicks(item.nclickCode);
        }

        if (isSelectedBaseTemplate()) {
            try {
                new SEBaseTemplateReader(this, new SEBaseTemplateReader.Listener() {
                    @Override
                    public void onComplete(String document) {
                        finishWithTemplateDocument(document, null);
                    }

                    @Override
                    public void onFailed() {
                    }
                }).read(item.templateId);
            } catch (SEConfigNotDefinedException e) {
                SEUtils.showUnknownErrorToast(this, e);
            }
        } else if (isSelectedTemplate()) {
            try {
                new SETemplateReader(this, new SETemplateReader.Listener() {
                    @Override
                    public void onComplete(String document) {
                        finishWithTemplateDocument(document, null);
                    }

                    @Override
                    public void onFailed() {
                    }
                }).read(item.templateId);
            } catch (SEConfigNotDefinedException e) {
                SEUtils.showUnknownErrorToast(this, e);
            }
        } else {
            try {
                new SETemplateEventReader(this, new SETemplateEventReader.Listener() {
                    @Override
                    public void onComplete(String document, String publishMeta) {
                        finishWithTemplateDocument(document, publishMeta);
                    }

                    @Override
                    public void onFailed() {
                    }
                }).read(item.templateId);

                // Sent once the event read has been started, whatever the outcome of the read.
                SEConfigs.sendNclicks("3ct.eventlist");

            } catch (SEConfigNotDefinedException e) {
                SEUtils.showUnknownErrorToast(this, e);
            }
        }
    }

    /**
     * A null document still finishes with RESULT_OK but an empty data intent; publishMeta is added
     * only alongside a document and only when non-null.
     */
    private void finishWithTemplateDocument(String document, String publishMeta) {
        Intent data = new Intent();
        if (document != null) {
            data.putExtra("document", document);
            if (publishMeta != null) {
                data.putExtra("publishMeta", publishMeta);
            }
        }
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Loader callback: the empty state is updated before the adapter, and the adapter chosen is
     * the one for whichever tab is selected when the callback runs.
     */
    @Override
    public void onComplete(List<SETemplateItem> items) {
        showOrHideEmptyInfo(items);
        if (isSelectedBaseTemplate()) {
            baseTemplateAdapter.updateItems(items);
            baseTemplateAdapter.notifyDataSetChanged();
        } else if (isSelectedTemplate()) {
            templateAdapter.updateItems(items);
            templateAdapter.notifyDataSetChanged();
        } else {
            templateEventAdapter.updateItems(items);
            templateEventAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A failed load changes nothing, so the previous list and empty message stay on screen.
     */
    @Override
    public void onFailed() {

    }
}
