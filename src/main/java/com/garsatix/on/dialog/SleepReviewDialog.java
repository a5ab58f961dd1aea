/*
 * Shows a bottom checklist of six rows for habits around one part of the day and returns the
 * choices as text. The constructor stores which, param and other in the arguments, and onCreate
 * reads them back. onViewCreated finds the rows, picks the title and calls setBody to label the
 * rows and restore their checks. Tapping a row toggles its checkbox through onClick, and save
 * hands getMainString and getOtherString to the optional Interface before closing.
 */
package com.garsatix.on.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsatix.on.R;

import java.util.ArrayList;
import java.util.List;

public class SleepReviewDialog extends DialogFragment implements View.OnClickListener{

    /**
     * Optional; without it, save just closes the dialog.
     */
    private Interface mInterface;
    private TextView mView1TvBody;
    private CheckBox mView1Cb;
    private TextView mView2TvBody;
    private CheckBox mView2Cb;
    private TextView mView3TvBody;
    private CheckBox mView3Cb;
    private TextView mView4TvBody;
    private CheckBox mView4Cb;
    private TextView mView5TvBody;
    private CheckBox mView5Cb;
    private EditText mView5Edit;
    private TextView mView6TvBody;
    private CheckBox mView6Cb;

    private int which;//0 breakfast 1  breakfastTolunch 2  lunchTodinner  3 dinner  4sleep
    private String param;
    private String other;

    @BindView(R.id.iv_cancel)
    ImageView mIvCancel;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_hint)
    TextView mTvHint;
    @BindView(R.id.tv_save)
    TextView mTvSave;

    public void setInterface(Interface mInterface) {
        this.mInterface = mInterface;
    }

    /**
     * The framework's constructor, when it makes the dialog again: its arguments bring the values
     * back in onCreate.
     */
    public SleepReviewDialog() {
    }

    /**
     * param is a list like "1, 3, 5" as built by getMainString. other is the free text for row 5
     * in the bedtime variant. They are kept in the arguments, which onCreate reads.
     */
    public SleepReviewDialog(int which, String param, String other) {
        Bundle args = new Bundle();
        args.putInt("which", which);
        args.putString("param", param);
        args.putString("other", other);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so which, param and other are ready when the views are filled.
        // getArguments is non-null only when arguments were supplied, as the three-argument
        // constructor does.
        which = getArguments().getInt("which");
        param = getArguments().getString("param");
        other = getArguments().getString("other");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_sleep_review, null);
        // Fills the four @BindView fields. It must run before onViewCreated, which uses mIvCancel,
        // mTvSave and the two text views.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setCancelable(true);

        // Each row is an included layout with the same child ids, so cb and tv_body are looked up
        // inside the row view, not the whole dialog.
        View v1 = view.findViewById(R.id.item1);
        View v2 = view.findViewById(R.id.item2);
        View v3 = view.findViewById(R.id.item3);
        View v4 = view.findViewById(R.id.item4);
        View v5 = view.findViewById(R.id.item5);
        View v6 = view.findViewById(R.id.item6);
        mView1Cb = v1.findViewById(R.id.cb);
        mView2Cb = v2.findViewById(R.id.cb);
        mView3Cb = v3.findViewById(R.id.cb);
        mView4Cb = v4.findViewById(R.id.cb);
        mView5Cb = v5.findViewById(R.id.cb);
        mView6Cb = v6.findViewById(R.id.cb);

        mView1TvBody = v1.findViewById(R.id.tv_body);
        mView2TvBody = v2.findViewById(R.id.tv_body);
        mView3TvBody = v3.findViewById(R.id.tv_body);
        mView4TvBody = v4.findViewById(R.id.tv_body);
        mView5TvBody = v5.findViewById(R.id.tv_body);
        mView6TvBody = v6.findViewById(R.id.tv_body);

        mView5Edit = v5.findViewById(R.id.edit);

        mIvCancel.setOnClickListener((View v) -> {
            dismiss();
        });
        // The host gets the values before dismiss, while the cancel icon above closes with no
        // callback.
        mTvSave.setOnClickListener((View v) -> {
            if (mInterface != null) {
                mInterface.onConfirm(getMainString(), getOtherString());
            }
            dismiss();
        });
        mTvHint.setText(getContext().getString(R.string.sleep_review_hint));
        // A which outside 0 to 4 leaves the title as laid out, and setBody then uses the daytime
        // labels.
        if (which == 0) {
            mTvTitle.setText(getContext().getString(R.string.breakfast_before));
        } else if (which == 1) {
            mTvTitle.setText(getContext().getString(R.string.breakfast_to_lunch));
        } else if (which == 2) {
            mTvTitle.setText(getContext().getString(R.string.lunch_to_dinner));
        } else if (which == 3) {
            mTvTitle.setText(getContext().getString(R.string.dinner_after));
        } else if (which == 4) {
            // The bedtime variant has five rows: row 6 is hidden and row 5 gets a text field for a
            // free entry.
            v6.setVisibility(View.GONE);
            mView5Edit.setVisibility(View.VISIBLE);
            mTvTitle.setText(getContext().getString(R.string.sleep_before));
        }
        setBody();


        v1.setOnClickListener(this);
        v2.setOnClickListener(this);
        v3.setOnClickListener(this);
        v4.setOnClickListener(this);
        v5.setOnClickListener(this);
        v6.setOnClickListener(this);
    }

    /**
     * Row ids item1 to item6 map to their checkboxes, so a tap anywhere on a row flips that row's
     * check. Any other id changes nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item1:
                mView1Cb.setChecked(!mView1Cb.isChecked());
                break;
            case R.id.item2:
                mView2Cb.setChecked(!mView2Cb.isChecked());
                break;
            case R.id.item3:
                mView3Cb.setChecked(!mView3Cb.isChecked());
                break;
            case R.id.item4:
                mView4Cb.setChecked(!mView4Cb.isChecked());
                break;
            case R.id.item5:
                mView5Cb.setChecked(!mView5Cb.isChecked());
                break;
            case R.id.item6:
                mView6Cb.setChecked(!mView6Cb.isChecked());
                break;
        }
    }

    /**
     * Labels the rows for the variant and restores checks by calling contains with single digits,
     * which works because row numbers run 1 to 6. For param "1, 3, 5", rows 1, 3 and 5 are checked
     * and the others cleared. An empty or null param leaves all rows as laid out.
     */
    private void setBody() {
        if (which != 4) {
            mView1TvBody.setText(R.string.caffeine_drinks);
            mView2TvBody.setText(R.string.alcoholic_beverages);
            mView3TvBody.setText(R.string.smoking);
            mView4TvBody.setText(R.string.physical_exercise);
            mView5TvBody.setText(R.string.take_nap);
            mView6TvBody.setText(R.string.taking_drugs);
            if (!TextUtils.isEmpty(param)) {
                mView5Cb.setChecked(param.contains("5"));
                mView6Cb.setChecked(param.contains("6"));
            }
        } else {
            mView1TvBody.setText(R.string.read);
            mView2TvBody.setText(R.string.use_electronic_equipment);
            mView3TvBody.setText(R.string.hot_bath);
            mView4TvBody.setText(R.string.relaxation_training);
            mView5TvBody.setText(R.string.other_content);
            // In the bedtime variant, row 5 is not stored in param; it is checked exactly when
            // saved free text exists.
            if (!TextUtils.isEmpty(other)) {
                mView5Edit.setText(other);
                mView5Cb.setChecked(true);
            }
        }
        if (!TextUtils.isEmpty(param)) {
            mView1Cb.setChecked(param.contains("1"));
            mView2Cb.setChecked(param.contains("2"));
            mView3Cb.setChecked(param.contains("3"));
            mView4Cb.setChecked(param.contains("4"));
        }
    }

    private String getMainString() {
        List<String> list = new ArrayList<>();
        if (mView1Cb.isChecked()) {
            list.add("1");
        }
        if (mView2Cb.isChecked()) {
            list.add("2");
        }
        if (mView3Cb.isChecked()) {
            list.add("3");
        }
        if (mView4Cb.isChecked()) {
            list.add("4");
        }
        // Rows 5 and 6 join the list only in the daytime variants, matching how setBody restores
        // them.
        if (which != 4) {
            if (mView5Cb.isChecked()) {
                list.add("5");
            }
            if (mView6Cb.isChecked()) {
                list.add("6");
            }
        }
        // List.toString gives "[1, 3]"; removing the brackets leaves "1, 3", and no checks give an
        // empty string.
        return list.toString().replace("[", "").replace("]", "");
    }

    /**
     * Returns the trimmed text of row 5's field only while row 5 is checked, so unchecking it
     * discards typed text. Otherwise it returns an empty string.
     */
    private String getOtherString() {
        if (mView5Cb.isChecked()) {
            return mView5Edit.getText().toString().trim();
        }
        return "";
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Overrides the full-height layout above: width stays full, height wraps the content, and
        // the panel is pinned to the bottom, using dialog_animation for enter and exit.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.dialog_animation;
        window.setAttributes(lp);
    }

    /**
     * onConfirm receives the row list from getMainString and the free text from getOtherString.
     */
    public interface Interface {
        void onConfirm(String mainParam, String otherParam);
    }
}
