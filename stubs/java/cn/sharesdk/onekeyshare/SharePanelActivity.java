// Stand-in for the share SDK's own share screen: the panel that OnekeyShare.show() starts lists
// QZone, Wechat, QQ and WechatMoments; picking one shares to it (OnekeyShare.share) and closes.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class SharePanelActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("分享");
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, OnekeyShare.LABELS));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OnekeyShare.getLastShown().share(OnekeyShare.PLATFORMS[position]);
                finish();
            }
        });
        setContentView(list);
    }
}
