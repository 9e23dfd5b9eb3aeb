/*
 * Binds an AppUpdateViewModel to an update row. setViewModel stores the model and marks bit 0x40;
 * later, each change to one of the model's observable fields sets that field's own low bit through
 * onFieldChange. executeBindings snapshots and clears the dirty mask under the lock, re-reads and
 * re-registers only the fields whose bits are set, and then writes each view whose mask matches. A
 * click on the action button goes through a ForwardingClickListener back to onActionClick, which
 * calls update on the current model.
 */
package com.garralia.chromer.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.library.R;

import com.garralia.chromer.click.ForwardingClickListener;
import com.garralia.chromer.install.AppUpdateViewModel;

/**
 * Acts as its own click target so the listener built in the constructor can forward to
 * onActionClick.
 */
public class NativeAdItemBindingImpl extends NativeAdItemBinding implements ForwardingClickListener.ClickTarget {

    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the divider is looked up by id, into slot 7; mapBindings fills the other slots from
        // the layout's binding tags, with the root at slot 0, giving the size of 8 used below.
        sViewsWithIds.put(com.garralia.chromer.R.id.divider, 7);
    }

    /**
     * Reached through the ForwardingClickListener created with id 1; mViewModel is read once into
     * a local so the null check and the call see the same model, and nothing happens when no model
     * is set.
     */
    @Override
    public final void onActionClick(int position, android.view.View androidViewView) {
        // localize variables for thread safety
        boolean viewModelNotNull = false;
        // viewModel
        AppUpdateViewModel viewModel = mViewModel;


        viewModelNotNull = (viewModel) != (null);
        if (viewModelNotNull) {




            viewModel.update();
        }
    }
    // views
    private final android.widget.RelativeLayout rootLayout;
    private final android.widget.TextView actionButton;
    // listeners
    private final android.view.View.OnClickListener clickListener;

    /**
     * Bits 0x1 to 0x20 mark changed observable fields, 0x40 a new view model, and 0x80 the first
     * pass; the flag mapping at the end lists each bit.
     */
    private long dirtyFlags = -1L;

    public NativeAdItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private NativeAdItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 6 reserves one observer slot for each observable the bindings
        // register, ids 0 to 5.
        super(bindingComponent, root, 6
                , (android.view.View) bindings[7]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
        );
        this.iconView.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.actionButton = (android.widget.TextView) bindings[6];
        this.actionButton.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.priceView.setTag(null);
        this.actionView.setTag(null);
        // Storing this binding on the root under R.id.dataBinding lets the library find the
        // binding from the view.
        root.setTag(R.id.dataBinding, this);
        clickListener = new ForwardingClickListener(this, 1);
        synchronized (this) {
            // Bit 0x80 alone causes a full first pass: every field mask below includes 0x80 and
            // 0x40, so with no model all texts and the icon are set to null and the button is
            // hidden.
            this.dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // variable id 2 is the view model
        if (2 == variableId) {
            // A value of any other type throws ClassCastException here; null is accepted and
            // clears the views on the next pass.
            setViewModel((AppUpdateViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(AppUpdateViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 0x40 is in every field mask, so a new model re-reads all six fields and moves
            // each observer registration onto the new model's observables.
            dirtyFlags |= 0x40L;
        }
        // Property id 2 matches the variable id accepted in setVariable.
        notifyPropertyChanged(2);
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Works on a snapshot, so changes that arrive while the views are being updated set new
        // bits for the next pass and are not lost when the field is cleared.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // viewModel
        AppUpdateViewModel viewModel = this.mViewModel;
        // viewModel.description.get()
        String viewModelDescriptionGet = null;
        // viewModel.versionCode.get()
        String viewModelVersionCodeGet = null;
        // viewModel.hasUpdate.get() ? View.VISIBLE : View.GONE
        int viewModelHasUpdateGetViewVISIBLEViewGONE = 0;
        // viewModel.name.get()
        String viewModelNameGet = null;
        // viewModel.icon.get()
        Drawable viewModelIconGet = null;
        // viewModel.versionName.get()
        String viewModelVersionNameGet = null;

        // 0xff covers bits 0x1 to 0x80; the bits 0x100 and 0x200 are only set inside this block.
        if ((dirtyFlags & 0xffL) != 0) {


            // Mask example: 0xc1 = 0x80 | 0x40 | 0x01, so description is re-read on the first
            // pass, after a new model is set, or when description itself changed.
            if ((dirtyFlags & 0xc1L) != 0) {
                    // read viewModel.description
                    ObservableField<String> viewModelDescription = viewModel != null ? viewModel.description : null;
                    // updateRegistration moves observer slot 0 onto this observable, or clears it
                    // when the observable is null, so later changes arrive at onFieldChange with
                    // localFieldId 0.
                    updateRegistration(0, viewModelDescription);
                    // read viewModel.description.get()
                    viewModelDescriptionGet = viewModelDescription != null ? viewModelDescription.get() : null;
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                    // read viewModel.versionCode
                    ObservableField<String> viewModelVersionCode = viewModel != null ? viewModel.versionCode : null;
                    updateRegistration(1, viewModelVersionCode);
                    // read viewModel.versionCode.get()
                    viewModelVersionCodeGet = viewModelVersionCode != null ? viewModelVersionCode.get() : null;
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                    // read viewModel.hasUpdate
                    ObservableBoolean viewModelHasUpdate = viewModel != null ? viewModel.hasUpdate : null;
                    updateRegistration(2, viewModelHasUpdate);
                    // read viewModel.hasUpdate.get()
                    boolean viewModelHasUpdateGet = viewModelHasUpdate != null ? viewModelHasUpdate.get() : false;
                // Bits 0x200 and 0x100 record whether the true or the false branch of the
                // visibility expression was taken.
                if((dirtyFlags & 0xc4L) != 0) {
                    if(viewModelHasUpdateGet) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read viewModel.hasUpdate.get() ? View.VISIBLE : View.GONE
                    viewModelHasUpdateGetViewVISIBLEViewGONE = ((viewModelHasUpdateGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                    // read viewModel.name
                    ObservableField<String> viewModelName = viewModel != null ? viewModel.name : null;
                    updateRegistration(3, viewModelName);
                    // read viewModel.name.get()
                    viewModelNameGet = viewModelName != null ? viewModelName.get() : null;
            }
            if ((dirtyFlags & 0xd0L) != 0) {
                    // read viewModel.icon
                    ObservableField<Drawable> viewModelIcon = viewModel != null ? viewModel.icon : null;
                    updateRegistration(4, viewModelIcon);
                    // read viewModel.icon.get()
                    viewModelIconGet = viewModelIcon != null ? viewModelIcon.get() : null;
            }
            // 0xe0 = 0x80 | 0x40 | 0x20, where 0x20 is the versionName bit.
            if ((dirtyFlags & 0xe0L) != 0) {
                    // read viewModel.versionName
                    ObservableField<String> viewModelVersionName = viewModel != null ? viewModel.versionName : null;
                    updateRegistration(5, viewModelVersionName);
                    // read viewModel.versionName.get()
                    viewModelVersionNameGet = viewModelVersionName != null ? viewModelVersionName.get() : null;
            }
        }
        // batch finished
        if ((dirtyFlags & 0xd0L) != 0) {
            // Views are written only after all reads, each under the same mask as its read, so a
            // view changes only when its source was re-read in this pass.
            this.iconView.setImageDrawable(viewModelIconGet);
        }
        if ((dirtyFlags & 0x80L) != 0) {
            // Only the first pass sets the listener, because only the constructor sets bit 0x80.
            this.actionButton.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            // VISIBLE when hasUpdate is true and GONE otherwise, so a row without an update gives
            // no space to the button.
            this.actionButton.setVisibility(viewModelHasUpdateGetViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            // Description feeds titleView; the lines below feed versionName to subtitleView,
            // versionCode to priceView and name to actionView.
            TextViewBindingAdapter.setText(this.titleView, viewModelDescriptionGet);
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, viewModelVersionNameGet);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            TextViewBindingAdapter.setText(this.priceView, viewModelVersionCodeGet);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            TextViewBindingAdapter.setText(this.actionView, viewModelNameGet);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 description, 1 versionCode, 2
        // hasUpdate, 3 name, 4 icon, 5 versionName. Returning true makes the base class queue a
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDescription((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelVersionCode((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeViewModelHasUpdate((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeViewModelName((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeViewModelIcon((ObservableField<Drawable>) object, fieldId);
            case 5 :
                return onChangeViewModelVersionName((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelDescription(ObservableField<String> ViewModelDescription, int fieldId) {
        // fieldId 0 means the whole observable value changed; any other property id returns false
        // and queues no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVersionCode(ObservableField<String> ViewModelVersionCode, int fieldId) {
        // Sets bit 0x2 so the next pass re-reads only versionCode and refreshes only priceView.
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHasUpdate(ObservableBoolean ViewModelHasUpdate, int fieldId) {
        // Sets bit 0x4 so the next pass recomputes the action button's visibility.
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelName(ObservableField<String> ViewModelName, int fieldId) {
        // Sets bit 0x8 so the next pass re-reads name into actionView.
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIcon(ObservableField<Drawable> ViewModelIcon, int fieldId) {
        // Sets bit 0x10 so the next pass re-reads the icon drawable into iconView.
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVersionName(ObservableField<String> ViewModelVersionName, int fieldId) {
        // Sets bit 0x20 so the next pass re-reads versionName into subtitleView.
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.description
        flag 1 (0x2L): viewModel.versionCode
        flag 2 (0x4L): viewModel.hasUpdate
        flag 3 (0x8L): viewModel.name
        flag 4 (0x10L): viewModel.icon
        flag 5 (0x20L): viewModel.versionName
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): null
        flag 8 (0x100L): viewModel.hasUpdate.get() ? View.VISIBLE : View.GONE
        flag 9 (0x200L): viewModel.hasUpdate.get() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
