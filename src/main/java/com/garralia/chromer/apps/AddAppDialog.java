/*
 * Full-screen app picker dialog. show() builds it with a type in its arguments and a selection
 * callback. onViewCreated wires the grid, search box, close and confirm buttons, then starts
 * AppListLoader on a ThreadPoolManager worker. notifyAppsLoaded forwards loaded results to the
 * main thread through a ListRefresher, but only while the dialog is still attached. Each edit of
 * the search box stores the text and rebuilds the adapter's filtered list from its full list.
 * Confirm hands selectedApps to the callback and dismisses. Type 0 additionally shows selection
 * check marks and compatibility badges in each cell.
 */
package com.garralia.chromer.apps;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garralia.chromer.R;
import com.garralia.chromer.app.AppInfo;
import com.garralia.chromer.helper.CommonUtils;
import com.garralia.chromer.helper.PackageUtils;
import com.garralia.chromer.helper.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;

public class AddAppDialog extends DialogFragment {
    AppAdapter adapter;
    private RecyclerView appList;
    private AppSelectedListener callback;
    /**
     * Stays -1 until onViewCreated reads "type" from the arguments, and remains -1 when there are none.
     */
    int dialogType = -1;
    ProgressBar progressBar;
    private EditText searchInput;
    /**
     * Starts empty so that a filter run before any typing shows every app. afterTextChanged
     * overwrites it with the box's current text.
     */
    private String searchQuery = "";
    /**
     * Shared by the cell binder, which tests membership for the type 0 check mark, and by the
     * confirm button, which passes this same list object to the callback. The contains() test
     * relies on AppInfo's equals.
     */
    List<AppInfo> selectedApps = new ArrayList<>();
    TextView titleView;

    public interface AppSelectedListener {
        void onAppsSelected(List<AppInfo> apps);
    }

    /**
     * Keeps two lists. allApps is the loaded set as given to setApps, and filteredApps is what the
     * grid shows. Each filter call rebuilds filteredApps from allApps, so clearing the query
     * brings back the full set.
     */
    class AppAdapter extends RecyclerView.Adapter {
        private List<AppInfo> allApps = new ArrayList<>();
        private List<AppInfo> filteredApps = new ArrayList<>();
        final AddAppDialog dialog = AddAppDialog.this;

        class AppItemViewHolder extends RecyclerView.ViewHolder {
            private View actionView;
            ImageView checkView;
            private ImageView iconView;
            private ImageView statusView;
            private TextView titleView;
            final AppAdapter adapter = AppAdapter.this;

            public AppItemViewHolder(View v) {
                super(v);
                this.iconView = v.findViewById(R.id.icon);
                this.titleView = v.findViewById(R.id.label);
                this.actionView = v.findViewById(R.id.containerLayout);
                this.statusView = v.findViewById(R.id.status_badge);
                this.checkView = v.findViewById(R.id.check_mark);
            }

            /**
             * The click listener is replaced on every bind so that a recycled holder acts on the
             * app it now shows. Only the icon and label change unless dialogType is 0.
             */
            public void bind(final AppInfo app) {
                itemView.setOnClickListener(new AppItemClickListener(this, app));
                this.iconView.setImageDrawable(app.getIcon());
                this.titleView.setText(app.getLabel());
                if (AddAppDialog.this.dialogType == 0) {
                    if (AddAppDialog.this.selectedApps.contains(app)) {
                        this.checkView.setVisibility(View.VISIBLE);
                        itemView.setBackgroundResource(R.color.bg_card);
                    } else {
                        // GONE hides the checkmark. Background and visibility are reset here because
                        // holders are recycled between items.
                        this.checkView.setVisibility(View.GONE);
                        itemView.setBackgroundResource(R.color.bg_ripple_tab);
                    }
                    // Badge choice for type 0. When PackageUtils.is32BitDevice() is true, an app
                    // with compatible false gets the incompatible badge. Otherwise an app with
                    // compatible true gets the arm32 badge. Every remaining case hides the badge,
                    // so a recycled cell loses a stale one.
                    if (PackageUtils.is32BitDevice()) {
                        if (!app.compatible) {
                            this.statusView.setImageResource(R.drawable.ic_badge_incompatible);
                            this.statusView.setVisibility(View.VISIBLE);
                        } else {
                            this.statusView.setVisibility(View.GONE);
                        }
                    } else if (app.compatible) {
                        this.statusView.setImageResource(R.drawable.ic_badge_arm32);
                        this.statusView.setVisibility(View.VISIBLE);
                    } else {
                        this.statusView.setVisibility(View.GONE);
                    }
                }
            }
        }

        AppAdapter() {
        }

        @Override
        public int getItemCount() {
            return this.filteredApps.size();
        }

        public int getItemViewType(int position) {
            // Returns -1 for checked apps, but onCreateViewHolder ignores viewType and always inflates one
            // layout.
            return this.filteredApps.get(position).checked ? -1 : 0;
        }

        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((AppItemViewHolder) holder).bind(this.filteredApps.get(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_select, null);
            return new AppItemViewHolder(v);
        }

        /**
         * Matching is a case-sensitive substring test on the label or the package name. For
         * example, the query "cam" does not match the label "Camera" and keeps that app only if
         * its package name contains "cam". An app with an empty label and an empty package name
         * never matches a non-empty query.
         */
        public void filter(String query) {
            this.filteredApps.clear();
            if (TextUtils.isEmpty(query)) {
                this.filteredApps.addAll(this.allApps);
            } else {
                for (AppInfo app : this.allApps) {
                    if ((!TextUtils.isEmpty(app.getLabel()) && app.getLabel().contains(query)) || (!TextUtils.isEmpty(app.getPackageName()) && app.getPackageName().contains(query))) {
                        this.filteredApps.add(app);
                    }
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Stores the given list itself rather than a copy, so later filter calls read that same
         * list. filteredApps is refilled from it, so the grid shows every app until the next
         * query.
         */
        public void setApps(List<AppInfo> apps) {
            this.allApps = apps;
            this.filteredApps.clear();
            this.filteredApps.addAll(apps);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog theme is set in onCreate because setStyle must run before the dialog is
        // created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AddAppDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_add_app, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.searchInput = view.findViewById(R.id.search_input);
        this.adapter = new AppAdapter();
        this.appList = view.findViewById(R.id.app_grid_list);
        // Three cells per row.
        this.appList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        this.appList.setAdapter(this.adapter);
        this.titleView = view.findViewById(R.id.select_title);
        this.progressBar = view.findViewById(R.id.loading_progress);
        view.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddAppDialog.this.dismiss();
            }
        });
        ImageView dialogIcon = view.findViewById(R.id.dialog_icon);
        // Type 1 and type 0 each pick a header icon. Any other value hides the icon, including the
        // -1 default used when the "type" key is missing.
        if (getArguments() != null) {
            this.dialogType = getArguments().getInt("type", -1);
            if (this.dialogType == 1) {
                dialogIcon.setImageResource(R.drawable.ic_like_header);
            } else if (this.dialogType == 0) {
                dialogIcon.setImageResource(R.drawable.ic_clone_header);
            } else {
                dialogIcon.setVisibility(View.GONE);
            }
        } else {
            dialogIcon.setVisibility(View.GONE);
        }
        view.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection shows a toast and keeps the dialog open, so the callback is
                // never given an empty list.
                if (AddAppDialog.this.selectedApps.size() == 0) {
                    CommonUtils.showToast("please choose clone app");
                    return;
                }
                // Without a callback the confirm button still dismisses the dialog, and the
                // selection is dropped.
                if (AddAppDialog.this.callback != null) {
                    AddAppDialog.this.callback.onAppsSelected(AddAppDialog.this.selectedApps);
                }
                AddAppDialog.this.dismiss();
            }
        });
        // AppListLoader is handed to ThreadPoolManager.execute instead of running inside onViewCreated.
        ThreadPoolManager.getInstance().execute(new AppListLoader(this));
        this.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The text is stored on the dialog first because applySearchFilter reads it from
                // there.
                AddAppDialog.this.searchQuery = editable.toString();
                AddAppDialog.applySearchFilter(AddAppDialog.this);
            }
        });
    }

    /**
     * The adapter must already exist. onViewCreated creates it before the watcher that calls this is added.
     */
    static void applySearchFilter(AddAppDialog dialog) {
        dialog.adapter.filter(dialog.searchQuery);
    }

    /**
     * Results are dropped when isAdded() is false or the Activity is missing or destroyed. Otherwise
     * they are applied through postToMain.
     */
    static void notifyAppsLoaded(AddAppDialog dialog, List apps) {
        if (dialog.isAdded() && dialog.getActivity() != null && !dialog.getActivity().isDestroyed()) {
            // ListRefresher is built with the dialog and the loaded list, and is run on the main
            // thread, where view updates must happen.
            ThreadPoolManager.getInstance().postToMain(new ListRefresher(dialog, apps));
        }
    }

    /**
     * The type travels in the arguments bundle so onViewCreated can read it. The callback is set directly on
     * the new instance.
     */
    public static void show(FragmentManager fm, AppSelectedListener callback, int type) {
        final AddAppDialog dialog = new AddAppDialog();
        dialog.callback = callback;
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        dialog.setArguments(bundle);
        dialog.show(fm, "add_app_dialog");
    }
}
