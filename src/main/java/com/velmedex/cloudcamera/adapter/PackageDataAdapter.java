/*
 * Shows ObjPackageData entries as expandable rows whose header holds the package name and price
 * and whose body holds the usage period, the replay duration and the package's start and end
 * dates. getView inflates a row once, wires an arrow-toggling listener to its ExpandableLayout and
 * keeps a ViewHolder in the view tag; each call then runs setData, which fills every text field
 * for the given position. Epoch-millisecond strings are turned into dd-MM-yyyy dates by
 * convertTime.
 */
package com.velmedex.cloudcamera.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmedex.cloudcamera.R;
import com.velmedex.cloudcamera.customview.expandablelayout.ExpandableLayout;
import com.velmedex.cloudcamera.customview.expandablelayout.onchangeListener;
import com.velmedex.cloudcamera.model.ObjModelCamera;
import com.velmedex.cloudcamera.model.ObjPackageData;
import com.velmedex.cloudcamera.util.Utils;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class PackageDataAdapter extends BaseAdapter {

    private List<ObjPackageData> lstPackageData;
    private Context mContext;
    private LayoutInflater inflater;
    private ObjModelCamera modelCameraChoose;

    public PackageDataAdapter(List<ObjPackageData> lsPackage, Context context) {
        this.lstPackageData = lsPackage;
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return lstPackageData.size();
    }

    @Override
    public Object getItem(int position) {
        return lstPackageData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; rows are told apart only by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_item_package_data, parent, false);
            holder = new ViewHolder();
            holder.layoutUsagePeriod = convertView.findViewById(R.id.layoutUsagePeriod);
            holder.layoutTimeReplay = convertView.findViewById(R.id.layoutTimeReplay);
            holder.layoutUsageTime = convertView.findViewById(R.id.layoutUsageTime);
            holder.tvHeaderNamePack = convertView.findViewById(R.id.tvHeaderNamePack);
            holder.tvHeaderPricePack = convertView.findViewById(R.id.tvHeaderPricePack);
            holder.tvUsagePeriod = convertView.findViewById(R.id.tvUsagePeriod);
            holder.tvTimeReplay = convertView.findViewById(R.id.tvTimeReplay);
            holder.tvUsageTime = convertView.findViewById(R.id.tvUsageTime);
            holder.imgLeftHeaderPackage = convertView.findViewById(R.id.imgLeftHeaderPackage);
            holder.expPackage = convertView.findViewById(R.id.expPackage);
            // The listener is attached once per inflated view and captures that view's holder,
            // which stays with the view through recycling. opened true shows the down arrow and
            // false shows the up arrow.
            final ViewHolder rowHolder = holder;
            holder.expPackage.setListener(new onchangeListener() {
                @Override
                public void onChangeDone(boolean opened) {
                    if (opened) {
                        rowHolder.imgLeftHeaderPackage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_arrow_down));
                    } else {
                        rowHolder.imgLeftHeaderPackage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_arrow_up));
                    }
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // setData runs on both fresh and reused views, so all row content is rewritten on each
        // call while the expand listener is set up only once per view.
        holder.setData(position);
        return convertView;
    }

    public class ViewHolder {
        int position;
        ImageView imgLeftHeaderPackage;
        ExpandableLayout expPackage;
        private TextView tvHeaderNamePack;
        private TextView tvHeaderPricePack;
        private LinearLayout layoutUsageTime;
        private LinearLayout layoutTimeReplay;
        private LinearLayout layoutUsagePeriod;
        private TextView tvUsagePeriod;
        private TextView tvTimeReplay;
        private TextView tvUsageTime;

        public void setData(int position) {
            // Each bind opens the body first, so a recycled view that was collapsed for another
            // package is shown expanded again.
            expPackage.show();
            this.position = position;
            tvHeaderNamePack.setText(lstPackageData.get(position).getName());
            // Null fields set an empty string rather than skipping the view, because a reused row
            // would otherwise keep the previous package's text; the price gets
            // Utils.getStringMoney formatting plus a " VNĐ" suffix.
            if (lstPackageData.get(position).getPrice() != null) {
                tvHeaderPricePack.setText(Utils.getStringMoney(lstPackageData.get(position).getPrice()) + " VNĐ");
            } else {
                tvHeaderPricePack.setText("");
            }

            if (lstPackageData.get(position).getUsagePeriod() != null) {
                // The period here and the duration below go unchanged as format arguments into
                // their string resources.
                tvUsagePeriod.setText(mContext.getResources().getString(R.string.lable_time_us,lstPackageData.get(position).getUsagePeriod()));
            } else {
                tvUsagePeriod.setText("");
            }

            if (lstPackageData.get(position).getPlaybackDuration() != null) {
                tvTimeReplay.setText(mContext.getResources().getString(R.string.lable_time_replay,lstPackageData.get(position).getPlaybackDuration()));
            } else {
                tvTimeReplay.setText("");
            }

            // Picks one of four usage labels from which times exist: only a start gives
            // lable_time_pack_start, only an end gives lable_time_pack_end, both give
            // lable_time_pack_start_end with the start first, and neither gives
            // lable_time_pack_no_tine.
            if (lstPackageData.get(position).getEndTime() == null) {
                if (lstPackageData.get(position).getStartTime() != null) {
                    tvUsageTime.setText(mContext.getResources().getString(R.string.lable_time_pack_start,convertTime(lstPackageData.get(position).getStartTime())));
                } else {
                    tvUsageTime.setText(mContext.getResources().getString(R.string.lable_time_pack_no_tine));
                }
            } else {
                if (lstPackageData.get(position).getStartTime() == null) {
                    if (lstPackageData.get(position).getEndTime() != null) {
                        tvUsageTime.setText(mContext.getResources().getString(R.string.lable_time_pack_end,convertTime(lstPackageData.get(position).getEndTime())));
                    } else {
                        tvUsageTime.setText(mContext.getResources().getString(R.string.lable_time_pack_no_tine));
                    }
                } else {
                    tvUsageTime.setText(mContext.getResources().getString(R.string.lable_time_pack_start_end,convertTime(lstPackageData.get(position).getStartTime()),convertTime(lstPackageData.get(position).getEndTime())));
                }
            }
        }
    }

    /**
     * Reads timeInsert as epoch milliseconds and formats it as day-month-year in the device's
     * default time zone, with the ENGLISH locale given only to the Calendar. For example
     * "86400000" gives "02-01-1970" where the zone is UTC. A null or non-numeric string makes
     * Long.parseLong throw, and setData does not catch it.
     */
    private String convertTime(String timeInsert) {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(Long.parseLong(timeInsert));
        String date = DateFormat.format("dd-MM-yyyy", calendar).toString();
        return date;
    }
}
