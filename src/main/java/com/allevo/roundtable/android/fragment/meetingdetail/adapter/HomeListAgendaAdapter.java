/*
 * Turns AgendaBean items into timeline rows, each with a time, HTML content, and connector lines
 * above and below. getView chooses which connector lines show from the row's position: the first
 * row has none above and the last row none below, so consecutive rows join into one line. Content
 * goes through Html.fromHtml, with FROM_HTML_MODE_LEGACY on API 24 and later and the one-argument
 * form below that. Every branch sets both line visibilities, so a recycled row never keeps the
 * state of the row it last showed.
 */
package com.allevo.roundtable.android.fragment.meetingdetail.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allevo.roundtable.R;
import com.allevo.roundtable.android.modelbean.AgendaBean;

import java.util.List;

public class HomeListAgendaAdapter extends BaseAdapter {

    private Context context;
    private List<AgendaBean> list;
    private String title=null;
    private LayoutInflater inflater;
    private int type=0;
    private int menuType=0;
    public HomeListAgendaAdapter(Context context, List<AgendaBean> list, String title) {
        this.context = context;
        this.list = list;
        this.title = title;
        this.inflater = LayoutInflater.from(context);
    }
    public HomeListAgendaAdapter(Context context, List<AgendaBean> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }
    public HomeListAgendaAdapter(Context context, List<AgendaBean> list,int menuType) {
        this.context = context;
        this.list = list;
        this.menuType= menuType;
        this.inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
            // A null list counts as zero rows. getView still calls list.size(), so it assumes the
            // list is non-null.
            return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {

        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so it does not follow an item if the list is reordered.
        return i;
    }

    public List<AgendaBean> getList() {
        return list;
    }

    public void setList(List<AgendaBean> list) {
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the root's layout_ attributes in agenda_item
            // produce no LayoutParams, and the list applies its defaults.
            convertView = inflater.inflate(R.layout.agenda_item,null);
            holder.head_tag_line=(TextView)convertView.findViewById(R.id.head_tag_line);
            holder.foot_tag_line=(TextView)convertView.findViewById(R.id.foot_tag_line);
            holder.agenda_content=(TextView)convertView.findViewById(R.id.agenda_content);
            holder.agenda_time=(TextView)convertView.findViewById(R.id.agenda_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AgendaBean agb = list.get(position);
        // Position 0 is checked first. With a single item it is also the last row, so both lines
        // are hidden.
        if(position==0)
        {
           // INVISIBLE rather than GONE keeps the line's space, so first, middle and last rows
           // keep the same height and the times stay aligned.
           holder.head_tag_line.setVisibility(View.INVISIBLE);
           // Example: with a list of 3, row 0 hides the head line and shows the foot line; with a
           // list of 1, both lines are hidden.
           holder.foot_tag_line.setVisibility(list.size() == 1 ? View.INVISIBLE : View.VISIBLE);
            holder.agenda_time.setText(agb.getAgendaTime());
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                // FROM_HTML_MODE_LEGACY exists only from API 24; the branch below uses the older
                // one-argument call.
                holder.agenda_content.setText(Html.fromHtml(agb.getAgendaContent(),Html.FROM_HTML_MODE_LEGACY));
            }
            else
            {
                holder.agenda_content.setText(Html.fromHtml(agb.getAgendaContent()));
            }
        }else if(position==list.size()-1)
        {
            // Reached only by the last row when there are at least two rows; for example, row 2 of
            // 3 shows its head line and hides its foot line.
            holder.head_tag_line.setVisibility(View.VISIBLE);
            holder.foot_tag_line.setVisibility(View.INVISIBLE);
            holder.agenda_time.setText(agb.getAgendaTime());
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                holder.agenda_content.setText(Html.fromHtml(agb.getAgendaContent(),Html.FROM_HTML_MODE_LEGACY));
            }
            else
            {
                holder.agenda_content.setText(Html.fromHtml(agb.getAgendaContent()));
            }
        }else
        {
            // Middle rows, such as row 1 of 3, show both lines so that they connect to the rows on
            // either side.
            holder.head_tag_line.setVisibility(View.VISIBLE);
            holder.foot_tag_line.setVisibility(View.VISIBLE);
            holder.agenda_time.setText(agb.getAgendaTime());
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                holder.agenda_content.setText(Html.fromHtml(agb.getAgendaContent(),Html.FROM_HTML_MODE_LEGACY));
            }
            else
            {
                holder.agenda_content.setText(Html.fromHtml(agb.getAgendaContent()));
            }
        }
        return convertView;
    }

    private class ViewHolder {
         private TextView head_tag_line;
         private TextView foot_tag_line;
         private TextView agenda_time;
         private TextView agenda_content;


    }
    private LinearLayout.LayoutParams params;
}
