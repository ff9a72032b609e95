/*
 * Shows call recordings in a RecyclerView, grouped by date: the first record of each date gets the
 * date header layout and the rest get a plain row. Tapping a row opens MusicPlayerActivity with
 * the recording's path and details, then shows an interstitial ad. The more button opens a popup
 * menu handled by RecordMenuClickListener. Filtering by contact name rewrites the shared items
 * list in place. The adapter is also the ad listener, so it keeps an interstitial loaded by
 * reloading after each display and retrying failed loads with growing delays.
 */
package com.cyrovo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.ixvovan.callrecorde.R;
import com.ixvovan.callrecorde.activity.MusicPlayerActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class CallHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements Filterable, MaxAdListener {
    /**
     * Copy of items taken the first time getFilter is called. The filter searches this copy. It
     * has to be a separate list because publishing results clears items.
     */
    public final ArrayList<Object> filterSource = new ArrayList<>();
    public CallFilter filter;
    public final Context context;
    /**
     * The caller's own list, used directly. Filter results replace its contents, so the caller
     * sees the change. Rows cast every entry to CallRecord.
     */
    public final ArrayList<Object> items;
    /**
     * Path of the recording most recently opened through openPlayer.
     */
    public String recordingPath;
    public MaxInterstitialAd interstitialAd;
    public Activity activity;
    /**
     * Number of ad loads that have failed in a row. It goes back to zero when an ad loads, and it
     * sets the retry delay in onAdLoadFailed.
     */
    public int retryCount;

    public CallHistoryAdapter(
            Context context,
            ArrayList<Object> items,
            Activity activity) {
        this.context = context;
        this.items = items;
        this.activity = activity;
        interstitialAd = new MaxInterstitialAd("YOUR_AD_UNIT_ID", this.activity);
        // The listener is set before the first loadAd so that load's outcome reaches onAdLoaded or
        // onAdLoadFailed.
        interstitialAd.setListener(this);

        // Load the first ad
        interstitialAd.loadAd();

    }

    /**
     * Returns 2 when the record starts a new date group and 0 when its date matches the previous
     * entry's date, ignoring case. For dates "a", "a", "b" the types are 2, 0, 2. Any exception,
     * such as a null date or an entry that isn't a CallRecord, also gives 2, so that row gets the
     * header layout.
     */
    @Override
    public int getItemViewType(int pos) {
        try {
            CallRecord previousItem;
            CallRecord callHistoryModel = (CallRecord) items.get(pos);
            if (pos != 0) {
                previousItem = (CallRecord) items.get(pos - 1);

                if (callHistoryModel.date.equalsIgnoreCase(previousItem.date)) {
                    return 0;
                } else {
                    return 2;
                }
            } else {
                return 2;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }
    }

    // Opens the player for the recording and shows an interstitial ad
    public void openPlayer(CallRecord record) {
        recordingPath = recordingPathOf(record);
        Intent intent = new Intent(context, MusicPlayerActivity.class);
        intent.putExtra("path", recordingPath);
        intent.putExtra("contact_name", record.contactName);
        intent.putExtra("contact_number", record.contactNumber);
        intent.putExtra("date", record.date);
        intent.putExtra("time", record.time);
        context.startActivity(intent);
        // The player is started before the ad call. When no ad is ready, a load is started before
        // showAd.
        if (!interstitialAd.isReady()) {
            interstitialAd.loadAd();
        }
        interstitialAd.showAd();
    }

    // The recording's path, where RecorderService writes it
    public String recordingPathOf(CallRecord record) {
        String time;
        // Android 10 and later remove the colons from the time, and older versions turn them into
        // hyphens. So "10:15" becomes "1015" or "10-15" in the file name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            time = record.time.replace(":", "");
        } else {
            time = record.time.replace(":", "-");
        }
        // The relative path is built from the outgoing folder, the date folder, then REC_ plus the
        // time and .mp3. getExternalFilesDir resolves it under the app's external files folder.
        // String.valueOf gives "null" if that call returns null.
        return String.valueOf(context.getExternalFilesDir(StringUtil.buildString(
                new StringBuilder().append("/Call Recorder//outgoing/"), record.date, "/REC_", time, ".mp3")));
    }

    public void showPopupMenu(int position, View view) {

        {
            // The themed wrapper applies the popup style, and Gravity.END lines the menu up with
            // the end edge of the button.
            PopupMenu popupMenu = new PopupMenu(new ContextThemeWrapper(context, R.style.MyPopupOtherStyle), view, Gravity.END);

            //inflating menu from xml resource
            popupMenu.inflate(R.menu.pop_up_menu);

            popupMenu.show();
            // Force the popup to show the menu icons
            try {
                // Reflection reaches the private mPopup helper and calls its
                // setForceShowIcon(true). If the field or method is missing, the exception is
                // printed and the menu still shows, only without icons.
                Field[] fields = popupMenu.getClass().getDeclaredFields();
                for (Field field : fields) {
                    if ("mPopup".equals(field.getName())) {
                        field.setAccessible(true);
                        Object menuPopupHelper = field.get(popupMenu);
                        Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                        Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                        setForceIcons.invoke(menuPopupHelper, true);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The listener gets the adapter and the position at bind time, so the chosen action
            // applies to that record.
            popupMenu.setOnMenuItemClickListener(new RecordMenuClickListener(this, position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Type 2 inflates the date header layout and every other type the plain row. Both use
        // CallViewHolder, so any id a layout lacks leaves that holder field null.
        switch (viewType) {
            case 2:
                return new CallViewHolder(inflater.inflate(R.layout.date_layout, parent, false));

            default:
                return new CallViewHolder(inflater.inflate(R.layout.record_list, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The type is worked out again from items rather than read from the holder. The two agree
        // only while items hasn't changed since the holder was created.
        int type = getItemViewType(position);
        CallRecord callHistoryModel;
        switch (type) {
            case 2:

                CallViewHolder callViewHolder2 = (CallViewHolder) holder;
                callHistoryModel = (CallRecord) items.get(position);
                String date = callHistoryModel.date;
                String contactName = callHistoryModel.contactName;
                // On Android 10 and later, each "z" in the date is shown as "_".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    date = date.replace("z", "_");
                }
                callViewHolder2.dateView.setText(date);

                // A null or empty name shows as "private number" in red. A real name shows in
                // grey.
                if (contactName != null && !contactName.equals("")) {
                    callViewHolder2.nameView.setText(contactName);
                    callViewHolder2.nameView.setTextColor(context.getResources().getColor(R.color.greyish));
                } else {
                    callViewHolder2.nameView.setText("private number");
                    callViewHolder2.nameView.setTextColor(context.getResources().getColor(R.color.red));
                }
                callViewHolder2.numberView.setText(callHistoryModel.contactNumber);
                callViewHolder2.timeView.setText(callHistoryModel.time);

                // Each listener captures this record and position at bind time. Rebinding the
                // holder replaces the listeners.
                callViewHolder2.recordLayout.setOnClickListener(v -> {
                    openPlayer(callHistoryModel);
                });
                callViewHolder2.moreButton.setOnClickListener(v -> {
                    showPopupMenu(position, callViewHolder2.moreButton);
                });
                break;
            // Rows inside a group set no date text, since the header row above them shows it.
            case 0:
                CallViewHolder callViewHolder = (CallViewHolder) holder;
                callHistoryModel = (CallRecord) items.get(position);
                String contactName1 = callHistoryModel.contactName;

                if (contactName1 != null && !contactName1.equals("")) {
                    callViewHolder.nameView.setText(contactName1);
                    callViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.greyish));
                } else {
                    callViewHolder.nameView.setText("private number");
                    callViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.red));
                }
                callViewHolder.numberView.setText(callHistoryModel.contactNumber);
                callViewHolder.timeView.setText(callHistoryModel.time);
                callViewHolder.recordLayout.setOnClickListener(v -> {
                    openPlayer(callHistoryModel);
                });
                callViewHolder.moreButton.setOnClickListener(v -> {
                    showPopupMenu(position, callViewHolder.moreButton);
                });
                break;
        }
    }

    @Override
    public Filter getFilter() {
        // The filter and its source copy are made only once, so records added to items afterwards
        // are never searched.
        if (filter == null) {
            filterSource.clear();
            filterSource.addAll(items);
            filter = new CallFilter(this, filterSource);
        }
        return filter;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        // Interstitial ad is ready to be shown
        // Reset retry attempt
        retryCount = 0;
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // Interstitial ad failed to load
        // Retry with exponentially higher delays up to a maximum delay (in this case 64 seconds)
        retryCount++;
        // The delay is 2 seconds to the power of the retry count, with the count capped at six.
        // The first failure waits 2 s, the second 4 s and the third 8 s.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryCount)));

        // A Handler built with no arguments posts to the looper of the thread running this
        // callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                interstitialAd.loadAd();
            }
        }, delayMillis);
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        // Interstitial ad failed to display; load another ad
        interstitialAd.loadAd();

    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {

    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        // A new ad is loaded as soon as the shown one closes, so one can be ready for the next
        // openPlayer.
        interstitialAd.loadAd();

    }

    @Override
    public void onAdClicked(MaxAd maxAd) {

    }

    /**
     * One holder type serves both layouts and looks up the same view ids in each.
     */
    public static final class CallViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView dateView;
        public final TextView numberView;
        public final TextView timeView;
        public final ImageView moreButton;
        public final RelativeLayout recordLayout;

        public CallViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.name1);
            dateView = view.findViewById(R.id.date1);
            numberView = view.findViewById(R.id.num);
            timeView = view.findViewById(R.id.time1);
            moreButton = view.findViewById(R.id.more);
            recordLayout = view.findViewById(R.id.rel_rec);

        }
    }

    /**
     * Filters the source copy by contact name. performFiltering builds a new result list, and
     * publishResults copies it into the adapter's items.
     */
    public static final class CallFilter extends Filter {
        public final CallHistoryAdapter adapter;
        public final List<Object> originalList;
        public ArrayList<Object> filteredList;

        public CallFilter(CallHistoryAdapter adapter, List<Object> originalList) {
            super();
            this.adapter = adapter;
            this.originalList = originalList;
            this.filteredList = new ArrayList<>();
        }

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            // Each run fills a new list, which results.values points at, so a run that starts
            // before the last results are published leaves them as they are.
            filteredList = new ArrayList<>();
            final FilterResults results = new FilterResults();

            // An empty constraint keeps every entry. Otherwise the trimmed, lowercased constraint
            // is searched for inside each lowercased contact name, so "jo" keeps "John" and
            // "Bojo". Entries that aren't CallRecords or have a null name are dropped. A
            // constraint of only spaces trims to empty, which every non-null name contains.
            if (constraint.length() == 0) {
                filteredList.addAll(originalList);
            } else {
                final String filterPattern = constraint.toString().toLowerCase().trim();
                for (int i = 0; i < originalList.size(); i++) {
                    if (originalList.get(i) instanceof CallRecord) {
                        String name = ((CallRecord) originalList.get(i)).contactName;
                        if (name != null && name.toLowerCase().contains(filterPattern)) {
                            filteredList.add(originalList.get(i));
                        }
                    }
                }
            }
            results.values = filteredList;
            results.count = filteredList.size();
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, Filter.FilterResults results) {
            // Clearing and refilling the shared list and then notifying redraws every row, which
            // also recomputes the date groups.
            adapter.items.clear();
            adapter.items.addAll((ArrayList<Object>) results.values);
            adapter.notifyDataSetChanged();
        }
    }
}
