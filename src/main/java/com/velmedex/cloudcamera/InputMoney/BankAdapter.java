/*
 * Single-choice list of banks: each row shows an Objbank's code, name and logo. Tapping a row
 * stores that bank's code as the selection and redraws every row, so only rows whose code equals
 * the selection get the grey background. Callers read the selected code through getCodeBank and
 * clear it with setCodeBank followed by a notify call.
 */
package com.velmedex.cloudcamera.InputMoney;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmedex.cloudcamera.R;

import java.util.List;

public class BankAdapter extends RecyclerView.Adapter<BankAdapter.BankViewHolder> {
    /**
     * An empty string means nothing is selected, and BankingFragment checks its length before
     * paying.
     */
    private String codeBank = "";
    private List<Objbank> bankList;
    private Activity mActivity;

    public class BankViewHolder extends RecyclerView.ViewHolder {
        public TextView code, name;
        public ImageView imgLogoBank, imgCheck;
        public RelativeLayout layoutBank;

        public BankViewHolder(View view) {
            super(view);
            code = view.findViewById(R.id.code);
            name = view.findViewById(R.id.name);
            imgCheck = view.findViewById(R.id.imgCheck);
            imgLogoBank = view.findViewById(R.id.imgLogoBank);
            // Hidden once per holder and never shown again by this adapter.
            imgCheck.setVisibility(View.GONE);
            layoutBank = view.findViewById(R.id.layoutBank);
        }
    }

    public BankAdapter(List<Objbank> bankList, Activity activity) {
        this.bankList = bankList;
        mActivity = activity;
    }

    @Override
    public BankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.movie_list_row_bank, parent, false);

        return new BankViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BankViewHolder holder, int position) {
        final Objbank objbank = bankList.get(position);
        holder.code.setText(objbank.getCode());
        holder.name.setText(objbank.getName());

        // getLogoBank must return a drawable resource id.
        holder.imgLogoBank.setImageDrawable(mActivity.getResources().getDrawable(objbank.getLogoBank()));
        // Matching is by code, so two entries sharing a code would both be highlighted.
        if (objbank.getCode().equals(codeBank)) {
            holder.layoutBank.setBackgroundColor(mActivity.getResources().getColor(R.color.grey));
        } else {
            holder.layoutBank.setBackgroundColor(Color.TRANSPARENT);
        }

        holder.layoutBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeBank = objbank.getCode();
                // A full refresh is needed because the previously selected row, wherever it is in
                // the list, must lose its highlight too.
                notifyDataSetChanged();
            }
        });
    }

    public String getCodeBank() {
        return codeBank;
    }

    public void setCodeBank(String codeBank) {
        this.codeBank = codeBank;
    }

    @Override
    public int getItemCount() {
        return bankList.size();
    }
}
