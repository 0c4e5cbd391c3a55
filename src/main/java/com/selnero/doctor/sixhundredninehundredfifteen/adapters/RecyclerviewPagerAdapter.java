/*
 * Pages doctor service cards through a ViewPager, inflating doctor_details_list afresh for each
 * FeedItem the pager requests. It fills in photo, name, education, service, experience, validity
 * and price. Labels switch between singular and plural by parsing the item's numeric strings.
 * Pages are keyed by the view itself, and the casts require a CardView root.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredninehundredfifteen.R;
import com.selnero.doctor.sixhundredninehundredfifteen.datamodels.FeedItem;
import com.selnero.doctor.sixhundredninehundredfifteen.utilities.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class RecyclerviewPagerAdapter extends PagerAdapter {
    // Declare Variables
     private List<FeedItem> feedItemList;
    Context mContext;
    private LayoutInflater mLayoutInflater;



    public RecyclerviewPagerAdapter(Context context, List<FeedItem> feedItemList) {
        this.mContext = context;
        this.feedItemList=feedItemList;

    }

    @Override
    public int getCount() {
        return feedItemList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((CardView) object);
    }

    public Object instantiateItem(ViewGroup container, int position) {

        // The inflater is fetched again on every page build, and the page is inflated without a
        // parent before being added to the pager.
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = mLayoutInflater.inflate(R.layout.doctor_details_list, null);

        // Locate the views in the item layout
        final FeedItem feedItem = feedItemList.get(position);
        LinearLayout showfees = (LinearLayout) itemView.findViewById(R.id.show_fee_layout);
        CircleImageView image = (CircleImageView) itemView.findViewById(R.id.doctor_image);
        TextView doctor_name = (TextView) itemView.findViewById(R.id.doctor_name);
        TextView show_validity = (TextView) itemView.findViewById(R.id.show_validity);
        TextView doctor_education = (TextView) itemView.findViewById(R.id.doctor_education);
        TextView doctor_service = (TextView) itemView.findViewById(R.id.doctor_service);
        TextView exp_year_count = (TextView) itemView.findViewById(R.id.exp_year_count);
        TextView exp_month_count = (TextView) itemView.findViewById(R.id.exp_month_count);
        TextView exp_month_text = (TextView) itemView.findViewById(R.id.exp_month_text);
        TextView exp_year_text = (TextView) itemView.findViewById(R.id.exp_year_text);
        TextView price = (TextView) itemView.findViewById(R.id.price);
        TextView price_text = (TextView) itemView.findViewById(R.id.price_text);



        // Capture position and set to the views
        Util.loadImage(image, feedItem.getProfile_photo(), R.drawable.user_placeholder);

        // Year and month must be integer strings, or Integer.parseInt throws
        // NumberFormatException; only values above 1 take the plural, so "2" gives years and both
        // "1" and "0" give year.
        if(Integer.parseInt(feedItem.getYear())>1){
            exp_year_text.setText(mContext.getResources().getString(R.string.years));

        }else{
            exp_year_text.setText(mContext.getResources().getString(R.string.year));
        }
        if(Integer.parseInt(feedItem.getMonth())>1){
            exp_month_text.setText(mContext.getResources().getString(R.string.months));

        }else{
            exp_month_text.setText(mContext.getResources().getString(R.string.month));
        }


        // Only "NO", in any letter case, hides the fee block; any other value, including an empty
        // string, shows it.
        if (feedItem.getShow_fees().equalsIgnoreCase("NO")) {
            showfees.setVisibility(View.GONE);
        } else {
            showfees.setVisibility(View.VISIBLE);
        }
        // Validity is also parsed as an integer: "30" displays "30 days", and "1" displays "1
        // day".
        if (Integer.parseInt(feedItem.getService_validity_time()) >1) {
            show_validity.setText(feedItem.getService_validity_time() + " " + mContext.getString(R.string.days));

        } else {
            show_validity.setText(feedItem.getService_validity_time() + " " + mContext.getString(R.string.day));

        }
        doctor_name.setText(feedItem.getDoctor_name());
        doctor_education.setText(feedItem.getEducation());
        doctor_service.setText(feedItem.getService_name());
        exp_year_count.setText(feedItem.getYear());
        exp_month_count.setText(feedItem.getMonth());
        // The amount string is shown as-is with " /-" appended, so "500" becomes "500 /-".
        price.setText(feedItem.getService_amount()+" /-");


        // Add the item view to the ViewPager
        ((ViewPager) container).addView(itemView, 0);

        return itemView;
    }

    /**
     * Removes the view returned by instantiateItem, cast to CardView to match the layout root.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Remove the item view from the ViewPager
        ((ViewPager) container).removeView((CardView) object);

    }

}
