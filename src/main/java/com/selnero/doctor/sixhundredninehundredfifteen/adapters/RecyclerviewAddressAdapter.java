/*
 * Pages a list of FeedItem places and addresses through a ViewPager, building one page per item
 * from doctor_location_list each time the pager asks for it. The casts in isViewFromObject and
 * destroyItem need the layout's root to be a CardView.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnero.doctor.sixhundredninehundredfifteen.R;
import com.selnero.doctor.sixhundredninehundredfifteen.datamodels.FeedItem;

import java.util.List;

public class RecyclerviewAddressAdapter extends PagerAdapter {
    // Declare Variables
     private List<FeedItem> feedItemList;
    Context mContext;
    private LayoutInflater mLayoutInflater;



    public RecyclerviewAddressAdapter(Context context, List<FeedItem> feedItemList) {
        this.mContext = context;
        this.feedItemList=feedItemList;

    }

    @Override
    public int getCount() {
        return feedItemList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by identity, since instantiateItem returns the page view itself as its
        // key object.
        return view == ((CardView) object);
    }

    public Object instantiateItem(ViewGroup container, int position) {

        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the view is attached to the pager below.
        View itemView = mLayoutInflater.inflate(R.layout.doctor_location_list, null);

        // Locate the TextViews in the item layout
        FeedItem feedItem = feedItemList.get(position);
        TextView place = (TextView) itemView.findViewById(R.id.place);
        TextView address = (TextView) itemView.findViewById(R.id.address);



        // Capture position and set to the TextViews
        place.setText(feedItem.getPlace());
        address.setText(feedItem.getAddress() );




        // Add the item view to the ViewPager
        ((ViewPager) container).addView(itemView, 0);

        return itemView;
    }

    /**
     * Removes the same view that instantiateItem returned for this position.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Remove the item view from the ViewPager
        ((ViewPager) container).removeView((CardView) object);

    }

}
