/*
 * Shows a consent notice on first launch, and on later launches forwards straight to another
 * activity that is looked up by class name. A private "user_privacy" preferences file records
 * acceptance under the key "open", and accepting writes it, so later launches take the forwarding
 * branch. The notice text gets two clickable spans, each a MyClickText wrapping a DealClick
 * callback: one opens a fixed web page and the other a URL read from the app's manifest meta-data.
 * Declining finishes the activity and ends the process.
 */
package com.garvotro.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

public class FirstPageActivity extends  Activity {

	private FrameLayout btn_no;
	private FrameLayout btn_yes;
	private TextView text;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before any content view is set, so it comes ahead
		// of setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		final SharedPreferences sp = getSharedPreferences("user_privacy", Context.MODE_PRIVATE);
		// The empty default is returned only when the key has never been written, meaning consent
		// is still missing, and only then is the notice shown.
		if(sp.getString("open", "").equals("")){
			setContentView(R.layout.firstpageactivity);
			btn_no= this.findViewById(R.id.btn_no);
			btn_yes= this.findViewById(R.id.btn_yes);
			text=this.findViewById(R.id.text);
			btn_no.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();  
		            // System.exit ends the whole process after finish, so nothing else in the app
		            // keeps running.
		            System.exit(0);  
				}
			});
			btn_yes.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Editor ed=sp.edit();
	            	ed.putString("open", "1");
	            	// commit writes synchronously, so the flag is saved before the next activity
	            	// starts.
	            	ed.commit();
					try {
						// The target is resolved by name at runtime; if the class is missing, the
						// exception is ignored and this activity still finishes.
						Class<?> cls = Class.forName("com.doding.unitycontrol.MyUMShareActivity");
						Intent mainIntent = new Intent(FirstPageActivity.this, cls);
						FirstPageActivity.this.startActivity(mainIntent);
					} catch (ClassNotFoundException e) {
					}
					finish();  
				}
			});
			String desc ="感谢您使用本软件！我们根据最新的监管要求更新了《用户服务协议》和《隐私政策》"
					+ "（点击查看全部），特向您说明如下：\n" + 
					"1、为保证服务所需，我们会申请系统权限收集您的收集设备信息用于安全风控和用户反馈，并申请存储权限用于下载题库、模拟教学音频、教学视频、用户反馈图片缓存相关文件；"+"\n" +
					"2、基于您的明确授权，我们可能会获取您的地理位置定位信息用于获取您所在地区的最新题库， 您有权拒绝或取消授权；"+"\n" +
					"3、您可以在我们的产品中获取查询并管理您授权的方式。按照法律法规要求，我们将尽力保护您的信息隐私安全；未经您同意，我们不会与第三方共享或提供您的信息；"+"\n" +
					"4、第三方软件获取权限说明：\n"+
					"友盟+SDK：友盟+SDK需要收集您的设备Mac地址、唯一设备识别码（IMEI/android ID/IDFA/OPENUDID/GUID、SIM 卡 IMSI 信息）以提供统计分析服务，并通过地理位置校准报表数据准确性，提供基础反作弊服务。\n\n";
			
			SpannableString spannable=new SpannableString(desc);
			// Offsets 23 to 31 cover the eight characters of 《用户服务协议》, which starts right after
			// the 23-character opening phrase.
			spannable.setSpan(new MyClickText(new DealClick() {
				
				@Override
				public void click() {
					Uri uri=Uri.parse("https://app.example/0-service/");
				    Intent intent=new Intent(Intent.ACTION_VIEW, uri);
				    startActivity(intent);
				}
			}), 23, 31, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			// Offsets 32 to 38 cover the six characters of 《隐私政策》, skipping the joining character
			// at index 31.
			spannable.setSpan(new MyClickText(new DealClick() {
				
				@Override
				public void click() {
					try {
						// Reads the "url" entry from the application's manifest meta-data; if the
						// package lookup fails, the error is only logged and nothing opens.
						Uri uri=Uri.parse(getPackageManager().getApplicationInfo(getPackageName(),PackageManager.GET_META_DATA).metaData.getString("url"));
						Intent intent=new Intent(Intent.ACTION_VIEW, uri);
					    startActivity(intent);
					} catch (NameNotFoundException e) {
						e.printStackTrace();
					}					    
				}
			}), 32, 38, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			text.setText(spannable);
			// Without LinkMovementMethod, the TextView does not pass touches to the clickable
			// spans.
			text.setMovementMethod(LinkMovementMethod.getInstance());
			text.setHighlightColor(Color.TRANSPARENT);  //设置点击后的颜色为透明  
		}else{
			try {
				Class<?> cls = Class.forName("com.doding.unitycontrol.MyUMShareActivity");
				Intent mainIntent = new Intent(this, cls);
				FirstPageActivity.this.startActivity(mainIntent);
			} catch (ClassNotFoundException e) {
			}
			finish();
		}
    	
    }
	/**
	 * Draws its text in a fixed blue with no underline and hands each click to the callback given
	 * at construction.
	 */
	class MyClickText extends ClickableSpan{
		private DealClick dc;
		
		public MyClickText(DealClick dc) {
			this.dc=dc;
		}
		

		@Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#2876cb"));
            ds.setUnderlineText(false);
        }
		@Override
		public void onClick(View widget) {
			dc.click();
		}
	}
	
	/**
	 * Lets each span carry its own click action without needing a separate span class.
	 */
	interface DealClick{
		void click();
	}
}
