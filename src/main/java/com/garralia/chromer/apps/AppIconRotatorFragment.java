/*
 * A non-cancelable dialog fragment that cycles through the icons and labels of a list of packages.
 * showPackageList puts the package names in the arguments and adds the fragment only if it isn't
 * already shown. onViewCreated shows the first package and starts an endlessly repeating alpha
 * animation, and each repeat shows the next package. dismiss removes the fragment and resets the
 * guard, and onDestroyView stops the animation.
 */
package com.garralia.chromer.apps;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.garralia.chromer.R;
import com.garralia.chromer.app.AppInfo;
import com.garralia.chromer.helper.CommonUtils;
import com.garralia.chromer.helper.PackageUtils;

import java.util.ArrayList;
import java.util.List;

public class AppIconRotatorFragment extends androidx.fragment.app.DialogFragment
{
    private ObjectAnimator animator;
    private ImageView iconView;
    private TextView labelView;
    /**
     * Index of the next package to show, one past the package currently on screen.
     */
    private int index = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_icon_rotator, null);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Cancelling here keeps repeat callbacks from updating views of a destroyed layout.
        if (iconView != null)
            iconView.clearAnimation();
        if (animator != null)
            animator.cancel();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Without arguments nothing is bound and no animation starts.
        if (getArguments() == null)
            return;

        index = 0;
        setCancelable(false);
        final List<String> packages = getArguments().getStringArrayList("pkg_list");
        // A missing or empty list closes the dialog at once, since there is nothing to cycle
        // through.
        if (packages == null || packages.size() == 0)
        {
            dismiss();
            return;
        }
        getArguments().getString("install_msg", "");
        iconView = view.findViewById(R.id.icon_img);
        labelView = view.findViewById(R.id.label_txt);
        showPackage(packages.get(index));
        index++;
        // Each animation repeat shows the next package, wrapping around
        animator = CommonUtils.animateAlpha(iconView, ObjectAnimator.INFINITE, new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {
                // The index wraps before it is read; with 3 packages the screen shows 0, then 1,
                // 2, 0, 1 on successive repeats.
                if (index >= packages.size())
                    index = 0;
                showPackage(packages.get(index++));
            }
        });
    }

    private void showPackage(String packageName)
    {
        if (iconView != null)
        {
            Drawable icon = PackageUtils.getAppIcon(packageName);
            iconView.setImageDrawable(icon);
        }
        if (labelView != null)
        {
            String label = PackageUtils.getAppLabel(packageName);
            labelView.setText(label);
        }
    }

    /**
     * Guards against adding the same fragment twice. dismiss clears it when the fragment removes
     * itself.
     */
    private boolean shown = false;

    public void showPackageList(FragmentManager fragmentManager, String tag, List<AppInfo>
            packageList)
    {
        List<String> packages = new ArrayList<>();
        for (AppInfo packageInfo : packageList)
            packages.add(packageInfo.getPackageName());

        Bundle bundle = new Bundle();
        // The cast holds because packages was built as an ArrayList just above.
        bundle.putStringArrayList("pkg_list", (ArrayList<String>) packages);
        this.setArguments(bundle);


        // The arguments are replaced on every call, but the fragment is added only while shown is
        // false; commitAllowingStateLoss lets the add go through even after the host has saved its
        // state.
        if (!shown)
        {
            shown = true;
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void dismiss()
    {
        androidx.fragment.app.FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        // The removal runs on the parent manager, and resetting shown lets a later showPackageList
        // add the fragment again.
        shown = false;
        transaction.remove(this);
        transaction.commitAllowingStateLoss();
    }
}
