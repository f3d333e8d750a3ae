/*
 * Lists data packages as rows of "name (formatted price)" and lets the user pick one of them.
 * Tapping a row stores that package as the choice and redraws every row, and a check icon appears
 * only on rows whose id equals the chosen package's id. Callers can preset the choice with
 * setPackageChoose and read it back with getPackageChoose.
 */
package com.velmedex.cloudcamera.buypackage.notbuy;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmedex.cloudcamera.R;
import com.velmedex.cloudcamera.model.ObjPackageData;
import com.velmedex.cloudcamera.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class PackageDataAdapter extends BaseAdapter {
    /**
     * The adapter's own list: setList copies the given items into it and refreshes the rows.
     */
    private List<ObjPackageData> mDataList = new ArrayList<>();
    private Activity mActivity;
    /**
     * The chosen package. It is null until a row is tapped or setPackageChoose is called, and
     * setPackageChoose does not redraw by itself.
     */
    private ObjPackageData packageDataHasChoose;

    public PackageDataAdapter(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public void setList(List<ObjPackageData> packages) {
        mDataList.clear();
        mDataList.addAll(packages);
        notifyDataSetChanged();
    }
    public void setPackageChoose(ObjPackageData packageChoose) {
        this.packageDataHasChoose = packageChoose;
    }
    public ObjPackageData getPackageChoose() {
        return packageDataHasChoose;
    }
    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public ObjPackageData getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids change when setList replaces the data.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only new rows build a holder. The ViewHolder constructor stores itself as the view's
        // tag, so the line after this block finds a holder for both new and recycled views.
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.item_package_data, null);
            viewHolder = new ViewHolder(convertView);
        }

        viewHolder = (ViewHolder) convertView.getTag();
        final ObjPackageData item = getItem(position);
        viewHolder.setData(item);

        return convertView;
    }

    class ViewHolder {
        TextView tvNameBackage;
        RelativeLayout layoutPackData;
        ImageView icCheckBackage;

        public ViewHolder(View convertView) {
            tvNameBackage = convertView.findViewById(R.id.tvNameBackage);
            layoutPackData = convertView.findViewById(R.id.layoutPackData);
            icCheckBackage=convertView.findViewById(R.id.icCheckBackage);
            convertView.setTag(this);
        }

        public void setData(final ObjPackageData item) {
            tvNameBackage.setText(item.getName()+" ("+ Utils.getStringMoney(item.getPrice()) + ")");
            // The listener is set again on each bind so a recycled row selects the item it now
            // shows, not the one it showed before.
            layoutPackData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    packageDataHasChoose=item;
                    notifyDataSetChanged();
                }
            });
            // The chosen package's getId() must not be null, since equals is called on it. Rows
            // are compared by id, not by object identity.
            if (packageDataHasChoose!=null){
                if (packageDataHasChoose.getId().equals(item.getId())){
                    icCheckBackage.setVisibility(View.VISIBLE);
                }else {
                    icCheckBackage.setVisibility(View.GONE);
                }
            }else {
                icCheckBackage.setVisibility(View.GONE);
            }

        }
    }
}
