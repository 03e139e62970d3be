/*
 * Default router that binds BaseUrlRouter to a BaseActivity held only weakly, so the router does
 * not keep the activity alive. On the new-notification screen, unresolved post URLs go through
 * push landing. Elsewhere a service-home URL opens the home screen and any other URL opens a
 * SubActivity. Post-web schemes run only while the activity exists and is not finishing.
 */
package com.nhn.android.post.comm.webview;

import android.content.Intent;
import android.os.Bundle;

import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.home.HomeActivity;
import com.nhn.android.post.home.HomeMenuType;
import com.nhn.android.post.push.PostPushLandingProcessor;
import com.nhn.android.post.sub.SubActivity;
import com.nhn.android.post.sub.SubTypeSelector;
import com.nhn.android.post.sub.fragment.NewNotificationFragment;

import java.lang.ref.WeakReference;

public class CommonUrlRouter extends BaseUrlRouter {
    /**
     * Once the activity is collected, getActivity returns null; only processPostProtocol checks
     * for that.
     */
    private WeakReference<BaseActivity> activityReference;


    public CommonUrlRouter(BaseActivity activity) {
        super();
        activityReference = new WeakReference<BaseActivity>(activity);
    }

    @Override
    protected void processScheme(PostUrlParser postUrlParser) {

        if (isNewNotificationFragment()) {
            processLanding(postUrlParser);
            return;
        }

        if (postUrlParser.isServiceHome()) {
            HomeActivity.open(getActivity(), HomeMenuType.findHomeMenuIndex(postUrlParser.getUrlWithoutQuery()));
        } else {
            startSubActivity(getActivity(), postUrlParser, null);
        }
    }

    @Override
    protected BaseActivity getActivity() {
        return activityReference.get();
    }

    @Override
    protected void processPostProtocol(PostUrlParser postUrlParser) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            super.processPostProtocol(postUrlParser);
        }
    }

    private void processLanding(PostUrlParser postUrlParser){
        if(postUrlParser.isPostView()){

            Bundle bundle = new Bundle();
            // A missing volumeNo gives 0, and a non-numeric one makes parseInt throw
            // NumberFormatException. The int is stored as a long under vol, with lid fixed at 0,
            // as the landing intent extras.
            int vol = Integer.parseInt(postUrlParser.getParameter("volumeNo", "0"));
            bundle.putInt("lid", 0);
            bundle.putLong("vol", vol);

            PostPushLandingProcessor.landMessageToActivityDirectly(getActivity(),
                    new Intent().putExtras(bundle));
        }else{
            String url = postUrlParser.getUrl();
            SubActivity.open(getActivity(), SubTypeSelector.getSubTypeBy(url), url);
        }
    }

    private boolean isSubActivity(){
        return (getActivity() instanceof SubActivity) ? true : false;
    }

    private boolean isNewNotificationFragment(){
        // True only when the activity is a SubActivity whose current fragment is a
        // NewNotificationFragment.
        return ( isSubActivity() && ((SubActivity)getActivity()).getCurrentFragment() instanceof NewNotificationFragment ) ? true : false;
    }
}
