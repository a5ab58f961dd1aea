package com.garsatix.on.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garsatix.on.R;
import com.garsatix.on.bean.Label;
import com.garsatix.on.bean.LabelEntry;
import com.garsatix.on.db.DbFormat;
import com.garsatix.on.db.DbUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The sleep log of one day (setChoiceData): all of the user's labels, those of that day marked, and
 * a field to add a label. A tap on a row marks or unmarks it. Save writes the day's labels (their
 * timestamps, comma-separated) and each changed label's day count, all as not yet uploaded, then
 * closes; the close button only closes. Both report onClosed after the dialog is dismissed.
 */
public class LogDialog extends DialogFragment {
    private Date mChoiceDate = new Date();
    private DialogInterface mDialogInterface;

    private List<LabelEntry> mEntryList = new ArrayList<>();
    // Marks as loaded, by label text. Labels added in this dialog are not in it.
    private final Map<String, Boolean> mLoadedChoice = new HashMap<>();

    private EditText edtLabel;
    private LogAdapter mAdapter;

    /**
     * Call before the dialog is shown: the day's labels are read in onCreateView.
     */
    public void setChoiceData(Date date) {
        mChoiceDate = date;
    }

    public void setDialogInterface(DialogInterface dialogInterface) {
        mDialogInterface = dialogInterface;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initData();
        return inflater.inflate(R.layout.dialog_log, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvDate = view.findViewById(R.id.log_date_tv);
        tvDate.setText(DbFormat.date2DayString(mChoiceDate));

        RecyclerView rvLabel = view.findViewById(R.id.log_recycler_view);
        rvLabel.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new LogAdapter();
        rvLabel.setAdapter(mAdapter);

        edtLabel = view.findViewById(R.id.log_add_edt);
        TextView tvAdd = view.findViewById(R.id.log_add_tv);
        tvAdd.setText(R.string.add);
        tvAdd.setOnClickListener(v -> doAddLabel());

        TextView tvSave = view.findViewById(R.id.log_save_tv);
        tvSave.setText(R.string.app_confirm);
        tvSave.setOnClickListener(v -> {
            doSave();
            doClose();
        });
        view.findViewById(R.id.log_close_tv).setOnClickListener(v -> doClose());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initData() {
        String labels = DbUtils.queryLabels(getContext(), DbFormat.date2DayString(mChoiceDate));
        mEntryList = DbUtils.queryLabel(getContext(), labels);
        for (LabelEntry entry : mEntryList) {
            mLoadedChoice.put(entry.getLabel(), entry.isChoice());
        }
    }

    /**
     * A new text becomes a marked label at the top; a text that is already a label marks it.
     */
    private void doAddLabel() {
        String text = edtLabel.getText().toString().trim();
        if (TextUtils.isEmpty(text)) return;
        LabelEntry found = null;
        for (LabelEntry entry : mEntryList) {
            if (TextUtils.equals(entry.getLabel(), text)) found = entry;
        }
        if (found == null) {
            mEntryList.add(0, new LabelEntry(text, true, 0));
        } else {
            found.setChoice(true);
        }
        edtLabel.setText("");
        mAdapter.notifyDataSetChanged();
    }

    /**
     * New labels get a millisecond timestamp and a count of 1 when marked (else 0); a loaded label
     * whose mark changed counts one day more or less. The day row is written only if something
     * changed.
     */
    private void doSave() {
        Context context = getContext();
        long timestamp = System.currentTimeMillis();
        boolean isChanged = false;
        StringBuilder labels = new StringBuilder();
        for (LabelEntry entry : mEntryList) {
            Boolean loaded = mLoadedChoice.get(entry.getLabel());
            if (loaded == null) {
                entry.setTimestamp(String.valueOf(timestamp++));
                entry.setNumber(entry.isChoice() ? 1 : 0);
                DbUtils.replaceLabelEntry(context, entry, false);
                isChanged = true;
            } else if (loaded != entry.isChoice()) {
                entry.setNumber(Math.max(0, entry.getNumber() + (entry.isChoice() ? 1 : -1)));
                DbUtils.updateLabel(context, entry, false);
                isChanged = true;
            }
            if (entry.isChoice()) {
                if (labels.length() > 0) labels.append(",");
                labels.append(DbUtils.queryLabel2Timestamp(context, entry.getLabel()));
            }
        }
        if (isChanged) {
            DbUtils.replaceLabel(context, new Label(DbFormat.date2DayString(mChoiceDate), labels.toString()), false);
        }
    }

    private void doClose() {
        dismiss();
        if (mDialogInterface != null) {
            mDialogInterface.onClosed();
        }
    }

    private class LogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(getContext()).inflate(R.layout.dialog_log_item, parent, false);
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            LabelEntry entry = mEntryList.get(position);
            View item = holder.itemView;
            ImageView ivLeft = item.findViewById(R.id.iv_log_left);
            TextView tvContent = item.findViewById(R.id.tv_log_content);
            TextView tvNumber = item.findViewById(R.id.tv_log_number);
            tvContent.setText(entry.getLabel());
            tvNumber.setText(String.valueOf(entry.getNumber()));
            int color;
            if (entry.isChoice()) {
                ivLeft.setImageResource(R.mipmap.ic_label_select);
                color = getResources().getColor(R.color.product_color);
            } else {
                ivLeft.setImageResource(R.mipmap.ic_label_unselect);
                color = getResources().getColor(R.color.text_color_2);
            }
            tvContent.setTextColor(color);
            item.setOnClickListener(v -> {
                entry.setChoice(!entry.isChoice());
                notifyItemChanged(holder.getAdapterPosition());
            });
        }

        @Override
        public int getItemCount() {
            return mEntryList.size();
        }
    }
}
