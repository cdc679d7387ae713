/*
 * Fills meeting rows from RTMeetingBean items through BaseQuickAdapter, which inflates
 * main_meeting_item2 and calls convert for each bound row. convert renders the HTML title and
 * location and splits the date into a main part and a four-character year. It styles the row by
 * the item's type code and shows or hides the connector lines according to the row's place in the
 * list. Last, it loads a cover image whose size is derived from the screen width.
 */
package com.allevo.roundtable.android.fragment.adapter;

import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.allevo.roundtable.R;
import com.allevo.roundtable.android.application.GlideApp;
import com.allevo.roundtable.android.modelbean.RTMeetingBean;
import com.allevo.roundtable.android.utils.DeviceConfig;
import com.allevo.roundtable.android.utils.StringUrlUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class MainAdapter extends BaseQuickAdapter<RTMeetingBean, BaseViewHolder> {
    public List<RTMeetingBean> mData;

    public MainAdapter() {
        // Starts with no items; data is supplied later through the base adapter.
        super(R.layout.main_meeting_item2, null);
    }

    /**
     * Takes a raw List. Its elements reach convert as RTMeetingBean items.
     */
    public MainAdapter(List data) {
        super(R.layout.main_meeting_item2, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RTMeetingBean item) {
        // From API 24 on, Html.fromHtml takes a mode flag, and FROM_HTML_MODE_LEGACY selects the
        // legacy parsing mode. Earlier versions use the single-argument form.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.N) {
            helper.setText(R.id.meeting_title, Html.fromHtml(item.getTitle(),Html.FROM_HTML_MODE_LEGACY));
            helper.setText(R.id.meeting_location, Html.fromHtml(item.getLocation(),Html.FROM_HTML_MODE_LEGACY));
        }else{
            helper.setText(R.id.meeting_title, Html.fromHtml(item.getTitle()));
            helper.setText(R.id.meeting_location, Html.fromHtml(item.getLocation()));
        }
        // The date is split at its last four characters. For an 11-character string, characters 0
        // to 6 go to meeting_date and characters 7 to 10 go to meeting_date_year.
        String dateData = item.getDate();
        // Type "1" gets its own text color, the negative circle tag and a hidden type badge. Types
        // "2" and "3" share a second color and the active tag, and differ only in the badge image.
        // Any other type code leaves these views as the reused row last had them.
        if (item.getType().equals("1")) {
            helper.setTextColor(R.id.meeting_date, Color.parseColor("#707070"));
            helper.setText(R.id.meeting_date, dateData.substring(0, dateData.length() - 4));
            helper.setTextColor(R.id.meeting_date_year, Color.parseColor("#707070"));
            helper.setText(R.id.meeting_date_year, dateData.substring(dateData.length() - 4, dateData.length()));
            helper.setImageResource(R.id.meeting_circle, R.mipmap.home_meeting_item_negative_tag);
            helper.setVisible(R.id.meeting_type, false);
        } else if (item.getType().equals("2")) {
            helper.setTextColor(R.id.meeting_date, Color.parseColor("#195AA6"));
            helper.setText(R.id.meeting_date, dateData.substring(0, dateData.length() - 4));
            helper.setTextColor(R.id.meeting_date_year, Color.parseColor("#195AA6"));
            helper.setText(R.id.meeting_date_year, dateData.substring(dateData.length() - 4, dateData.length()));
            helper.setImageResource(R.id.meeting_circle, R.mipmap.home_meeting_item_active_tag);
            helper.setVisible(R.id.meeting_type, true);
            helper.setImageResource(R.id.meeting_type, R.mipmap.tab_upcoming);
        } else if (item.getType().equals("3")) {
            helper.setTextColor(R.id.meeting_date, Color.parseColor("#195AA6"));
            helper.setText(R.id.meeting_date, dateData.substring(0, dateData.length() - 4));
            helper.setTextColor(R.id.meeting_date_year, Color.parseColor("#195AA6"));
            helper.setText(R.id.meeting_date_year, dateData.substring(dateData.length() - 4, dateData.length()));
            helper.setImageResource(R.id.meeting_circle, R.mipmap.home_meeting_item_active_tag);
            helper.setVisible(R.id.meeting_type, true);
            helper.setImageResource(R.id.meeting_type, R.mipmap.tab_current);
        }
        // The top connector line is hidden on the first data row and the bottom one on the last
        // (both on a single row); reused rows get the other line back. With one header the rows
        // shift by one, so 5 items sit at layout positions 1 to 5. Any other header count changes
        // neither line.
        if (getHeaderLayoutCount() == 0){
            if (helper.getLayoutPosition() == 0){
                helper.setVisible(R.id.head_line,false);
                helper.setVisible(R.id.foot_line,getData().size() > 1);
            }else if(helper.getLayoutPosition() == getData().size()-1){
                helper.setVisible(R.id.head_line,true);
                helper.setVisible(R.id.foot_line,false);
            }else{
                helper.setVisible(R.id.foot_line,true);
                helper.setVisible(R.id.head_line,true);
            }
        }else if (getHeaderLayoutCount() == 1) {
            if (helper.getLayoutPosition() == 1) {
                helper.setVisible(R.id.head_line,false);
                helper.setVisible(R.id.foot_line,getData().size() > 1);
            } else if (helper.getLayoutPosition() == getData().size()) {
                helper.setVisible(R.id.head_line,true);
                helper.setVisible(R.id.foot_line,false);
            } else {
                helper.setVisible(R.id.foot_line,true);
                helper.setVisible(R.id.head_line,true);
            }
        }

        // Screen size is read again before getDeviceWidth so the image size follows the current
        // display.
        DeviceConfig.reinstallScreenSize(helper.itemView.getContext());

        int screenwidth = DeviceConfig.getDeviceWidth();
        // The image width is the screen width minus padding_medium, and the height is
        // width*100/177 in integer math. For example, a width of 1000 gives 100000/177 = 564 px.
        int width = screenwidth - (int) helper.itemView.getContext().getResources().getDimension(R.dimen.padding_medium);
        int height = width*100/177;
        ImageView meetingImgV = (ImageView)helper.getView(R.id.meeting_image);
        ViewGroup.LayoutParams params = meetingImgV.getLayoutParams();
        params.width=width;
        params.height=height;
        meetingImgV.setLayoutParams(params);

        // The stored image string goes through checkReplaceImageUrl before loading, and the
        // placeholder shows until the load completes.
        String req = item.getImage();
        GlideApp.with(helper.itemView.getContext())
                .load(StringUrlUtil.checkReplaceImageUrl(req))
                .centerCrop()
                .placeholder(R.mipmap.big)
                .into(meetingImgV);
    }
}
