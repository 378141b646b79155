/*
 * Shows the about page: company text rendered from an HTML string resource, a version label that
 * starts an update check when tapped, and a phone entry that places a call. On API 23 and above
 * the call needs the CALL_PHONE runtime permission, so a missing grant sends a request with code 7
 * and onRequestPermissionsResult places the call once it is granted.
 */
package com.oblatix.petdog.ui.model.user;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.oblatix.petdog.R;
import com.oblatix.petdog.base.BaseTitleActivity;
import com.oblatix.petdog.ui.BaseApplication;

/**
 * 关于
 */
public class MyAboutActivity extends BaseTitleActivity
{
    
    private TextView contentTv;
    private TextView updateTv;
    private TextView phoneTv;
    
    @Override
    public int getContentViewID()
    {
        return R.layout.my_about;
    }
    
    @Override
    public void initWidget()
    {
        setTitle("关于");
    }
    
    @Override
    public void initWidgetClick()
    {
        // Views are looked up here rather than in initWidget, so this must run after the layout is
        // set.
        this.contentTv = (TextView)this.findViewById(R.id.contentTv);
        updateTv = (TextView) findViewById(R.id.updateTv);
        phoneTv = (TextView) findViewById(R.id.phoneTv);
        
        String content = getResources().getString(R.string.company_about);
        // Html.fromHtml turns the resource's markup into styled text.
        contentTv.setText(Html.fromHtml(content));
        updateTv.setText("更新(当前版本" + BaseApplication.getAppVersionStr(this) + ")");
        updateTv.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                BaseApplication.checkUpdate(MyAboutActivity.this, true);
            }
        });
        phoneTv.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
               // Below API 23 the permission is granted at install, so the call goes straight
               // through.
               if(Build.VERSION.SDK_INT >= 23)
               {
                   int checkCallPhonePermission = ContextCompat.checkSelfPermission(MyAboutActivity.this,Manifest.permission.CALL_PHONE);
                   if(checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) 
                   {
                       // The click ends here; the call is made later from the permission result.
                       ActivityCompat.requestPermissions(MyAboutActivity.this,new String[]{Manifest.permission.CALL_PHONE},7);
                       return;
                   }
                   else
                   {
                       call();
                   }
               } else
               {
                   call();
               }
            }
        });
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case 7:
                // An empty result array means the request was interrupted, so only a granted first
                // entry leads to a call; a denial does nothing.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    call();
                }
                break;

            default:
                break;
        }
    }
    
    private void call()
    {
        // ACTION_CALL dials at once without showing the dialer, which is why CALL_PHONE is
        // required.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:0755-00000000"));
        startActivity(intent);
    }
    
    @Override
    public void widgetClick(View v)
    {
        
    }
    
    @Override
    public void doBackClick()
    {
        finish();
    }
    
}
