/*
 * Lets a member change the avatar and nickname on their profile. init binds the views, reads the
 * stored photo, member id, nickname and sign, and shows the current avatar. Tapping the avatar
 * toggles a panel that offers camera, gallery or cancel. The camera or gallery result comes back
 * through onActivityResult, which shrinks the image to an eighth on each side and keeps it in
 * upbitmap. The save control in the title bar then posts the avatar as Base64 JPEG text and, in a
 * separate request, the new nickname; each request reports its own outcome with a toast.
 */
package com.meltaria.health.member.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.meltaria.health.member.R;
import com.meltaria.health.member.bean.MyMyProfileGenderBean;
import com.meltaria.health.member.bean.MyMyProfileGenderBean.Response;
import com.meltaria.health.member.tool.CircleImageView;
import com.meltaria.health.member.util.Base64Coder;
import com.meltaria.health.member.util.StringUtils;
import com.meltaria.health.member.util.ZoomBitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyMyProfileEditFragment extends BaseFragment implements OnClickListener{
    private static final String HOST = "https://api.member-app.example/Member/UploadUserAvatar";
	@Bind(R.id.my_data_myprofile_edit_iv)
    CircleImageView myDataMyprofileEditIv;
	@Bind(R.id.my_data_myprofile_edit_et)
    EditText myDataMyprofileEditEt;
	@Bind(R.id.my_data_myprofile_edit_pai)
    TextView myDataMyprofileEditPai;
	@Bind(R.id.my_data_myprofile_edit_select)
    TextView myDataMyprofileEditSelect;
	@Bind(R.id.my_data_myprofile_edit_cancle)
    TextView myDataMyprofileEditCancle;
	@Bind(R.id.my_data_myprofile_edit_show)
    RelativeLayout myDataMyprofileEditShow;
    private ProgressDialog myDialog;
    private Handler myHandler;
    private String memberId,sign;
    private Button up;
    /**
     * Holds the scaled image waiting to be uploaded. It stays null until onActivityResult assigns
     * it, and save checks it to decide whether to call upload.
     */
    private Bitmap upbitmap;
    /**
     * Panel state for myDataMyprofileEditShow: 1 means hidden and 2 means visible. Every path that
     * hides the panel resets it to 1, so the next avatar tap opens the panel again.
     */
    int show=1;
    /**
     * Name of the file the camera is asked to write. It is kept so that onActivityResult can
     * decode that same path, because the capture result is read from disk rather than from the
     * returned Intent.
     */
    private String filename;
    /**
     * Text control in the title bar that acts as the save button.
     */
    private TextView dd;

    private ImageLoader imageLoader;
    DisplayImageOptions options;
    @Override
    public View init(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.my_data_myprofile_edit, container, false);
        // Binding must come before the listener, hint and image calls below, which all use the
        // bound fields.
        ButterKnife.bind(this, v);
        TextView title_bar_mid = (TextView) v.findViewById(R.id.title_bar_mid);
        ImageView title_bar_left=(ImageView) v.findViewById(R.id.title_bar_left);
        ImageView title_bar_right=(ImageView) v.findViewById(R.id.title_bar_right);
        title_bar_right.setVisibility(View.GONE);
        dd=(TextView) v.findViewById(R.id.dd);
        title_bar_mid.setText("修改用户信息");
        dd.setText("保存");
        dd.setVisibility(View.VISIBLE);
        title_bar_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
		        FragmentManager fragmentManager=getActivity().getSupportFragmentManager();
		        fragmentManager.popBackStack();
			}
		});
        // Must run before displayImage at the end of init, because that call reads options.
        imgsetting();//图片加载方式
        myDataMyprofileEditIv.setOnClickListener(this);
        myDataMyprofileEditPai.setOnClickListener(this);
        myDataMyprofileEditSelect.setOnClickListener(this);
        myDataMyprofileEditCancle.setOnClickListener(this);
        myDataMyprofileEditShow.setOnClickListener(this);
        dd.setOnClickListener(this);
        //显示原来头像
        imageLoader=ImageLoader.getInstance();
        // These values come from the shared preferences inherited from BaseFragment; any missing
        // key yields null.
        String photo=sharedPreferences.getString("photo", null);
        memberId=sharedPreferences.getString("MemberId", null);
        String nickname=sharedPreferences.getString("nickname", null);
        sign=sharedPreferences.getString("Key", null);
        // The old nickname is only a hint, so the field's text stays empty until the user types.
        // save skips the nickname request in that case.
        myDataMyprofileEditEt.setHint(nickname);
        imageLoader.displayImage(photo,myDataMyprofileEditIv, options);
        return v;
    }
    @Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dd:
			save();
			break;
		case R.id.my_data_myprofile_edit_iv:
			my_data_myprofile_edit_iv();
			break;
		case R.id.my_data_myprofile_edit_show:
			// Tapping the panel background also closes it and keeps show in step with the panel's
			// visibility.
			myDataMyprofileEditShow.setVisibility(View.GONE);
			show=1;
			break;
		case R.id.my_data_myprofile_edit_pai:
			my_data_myprofile_edit_pai();
			break;
		case R.id.my_data_myprofile_edit_select:
			my_data_myprofile_edit_select();
			break;
		case R.id.my_data_myprofile_edit_cancle:
			my_data_myprofile_edit_cancle();
			break;
		default:
			break;
		}
	}
	
	private void save() {
		// upbitmap is assigned only in onActivityResult, and this StringUtils check decides
		// whether the avatar upload is sent at all.
		if (!StringUtils.isNullOrEmpty(upbitmap)) {
			upload();
		}
		// The nickname request does not depend on the upload. Both are asynchronous, so either may
		// finish first, and each shows its own toast.
		String s=myDataMyprofileEditEt.getText().toString();
		if (!StringUtils.isNullOrEmpty(s)) {
		String url = "https://api.member-app.example/member/UpdateMemberForInformat";  
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();  
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("Nickname", s));
		nameValuePairs.add(new BasicNameValuePair("MemberId", memberId));
		// sign is the value read from the Key preference in init.
		nameValuePairs.add(new BasicNameValuePair("sign", sign));
		params.addBodyParameter(nameValuePairs);	
		httpUtils.send(HttpRequest.HttpMethod.POST, url,params,new RequestCallBack<String>() {  
		@Override  
		public void onSuccess(ResponseInfo<String> responseInfo) { 
			Gson gson=new Gson();
	        // Success or failure is read from the Response nested in the JSON body. When result is
	        // false, the server's message is shown as the toast text.
	        MyMyProfileGenderBean myMyProfileGenderBean=gson.fromJson(responseInfo.result,MyMyProfileGenderBean.class);
	        Response response=myMyProfileGenderBean.getResponse();
	        if(response.isResult()){
	        	StringUtils.toast(getActivity(), "成功");
	        }else{
	        	StringUtils.toast(getActivity(), response.getMessage());
	        }
		}  
		@Override  
		public void onFailure(HttpException error, String msg) {  
			StringUtils.toast(getActivity(), "网络连接失败");
		}  
		});
		}
	}

	private void my_data_myprofile_edit_cancle() {
		myDataMyprofileEditShow.setVisibility(View.GONE);
		show=1;
	}

	private void my_data_myprofile_edit_select() {
		// Request code 2 sends the chosen image to the gallery branch of onActivityResult.
		Intent intent = new Intent(Intent.ACTION_PICK,null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, 2);
	}

	private void my_data_myprofile_edit_pai() {
		Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The millisecond timestamp gives each capture its own file name in the external storage
		// root.
		filename="avatar"+System.currentTimeMillis()+".jpg";
		System.out.println(filename);
		// EXTRA_OUTPUT makes the camera write the full picture to that file instead of returning
		// it in the Intent. This is why case 1 later reads the picture back from the path.
		intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Environment.getExternalStorageDirectory(),filename)));
		startActivityForResult(intent, 1);
	}


	private void my_data_myprofile_edit_iv() {
		// Only the values 1 and 2 are ever assigned, so each tap flips the panel between hidden
		// and visible.
		if(show==1){
			myDataMyprofileEditShow.setVisibility(View.VISIBLE);
			show=2;
		}else if(show==2){
			myDataMyprofileEditShow.setVisibility(View.GONE);
			show=1;
		}
	}

	@Override  
	public void onActivityResult(int requestCode, int resultCode, Intent data)   
	  {  
		switch (requestCode) {
		case 1:
			if (resultCode == android.app.Activity.RESULT_OK) {
				// The camera branch rebuilds the file path from the external storage directory and
				// the saved filename.
				Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getPath()+"/"+filename);
				// Float division keeps fractions: a 3264 by 2448 photo gives 408 by 306, and a
				// width of 1001 gives 125.125.
				float wight=bitmap.getWidth()/8f;
				float height=bitmap.getHeight()/8f;
				myDataMyprofileEditIv.setImageBitmap(ZoomBitmap.zoomImage(bitmap, wight, height));
				// The same source and target size are passed again to produce the bitmap that is
				// kept for upload.
				upbitmap=ZoomBitmap.zoomImage(bitmap, wight, height);
			}
			break;
		case 2:
			// The gallery branch tests only for a returned Intent, not for the result code.
			if (data != null) {  
                 myDataMyprofileEditIv.setImageURI(data.getData()); 
                 // The resolved path is only printed; the image itself is read through the content
                 // resolver below.
                 System.out.println(getAbsoluteImagePath(data.getData()));
                 try {
                     upbitmap=BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(data.getData()));
                 } catch (FileNotFoundException e) {
                     // If the URI cannot be opened, the preview set just above stays on screen,
                     // but upbitmap keeps its previous value.
                     break;
                 }
                 // Integer division truncates here, so a 1001 by 999 image becomes 125 by 124.
                 upbitmap=ZoomBitmap.zoomImage(upbitmap, upbitmap.getWidth()/8, upbitmap.getHeight()/8);
                 myDataMyprofileEditIv.setImageBitmap(upbitmap);
             }  
			break;
		default:
			break;
		}

	  }

	protected String getAbsoluteImagePath(Uri fileUrl) {
		String fileName = null;
		Uri filePathUri = fileUrl;
		if (fileUrl != null) {
			if (fileUrl.getScheme().toString().compareTo("content") == 0) {
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = getActivity().getContentResolver().query(fileUrl, proj,
						null, null, null);
				if (cursor.moveToFirst()) {
					int column_index = cursor
							.getColumnIndex(MediaStore.Images.Media.DATA);
					// A missing DATA column gives null instead of a failing getString call.
					fileName = column_index < 0 ? null : cursor.getString(column_index);
				}
				cursor.close();
			} else if (fileUrl.getScheme().compareTo("file") == 0) {
				String str = filePathUri.toString();
				fileName = str.replace("file://", "");
			}
		}
		return fileName;
	}

	/**
	 * Dismisses myDialog for any message it receives, whatever its content.
	 */
	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			myDialog.dismiss();
		}
	}

	public void upload(){	 
		ByteArrayOutputStream baos = new ByteArrayOutputStream();  
		  // JPEG quality 60 trades detail for a smaller payload before the bytes are encoded as
		  // text.
		  upbitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
		  byte[] b = baos.toByteArray();
		  String file = null;  
		  file = new String(Base64Coder.encodeLines(b));
		 String url = "https://api.member-app.example/Member/UploadUserAvatar";  
		 HttpUtils httpUtils = new HttpUtils();
		 RequestParams params = new RequestParams();  
		 List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		 nameValuePairs.add(new BasicNameValuePair("MemberId", memberId));
		 // The image travels as Base64Coder text in an ordinary form field next to the member id;
		 // this request carries no sign.
		 nameValuePairs.add(new BasicNameValuePair("Avatar", file));
		 params.addBodyParameter(nameValuePairs);	
		 httpUtils.send(HttpRequest.HttpMethod.POST, url,params,new RequestCallBack<String>() {  
		  @Override  
		  public void onSuccess(ResponseInfo<String> responseInfo) {     
		        Gson gson=new Gson();
		        MyMyProfileGenderBean myMyProfileGenderBean=gson.fromJson(responseInfo.result,MyMyProfileGenderBean.class);
		        Response response=myMyProfileGenderBean.getResponse();
		        if(response.isResult()){
		        	StringUtils.toast(getActivity(), "图片上传成功");
		        }else{
		        	StringUtils.toast(getActivity(), response.getMessage());
		        }
		  }  
		  @Override  
		  public void onFailure(HttpException error, String msg) {  
			  StringUtils.toast(getActivity(), "网络连接失败");
		  }  
		 });//将file文件上传到url对应的服务器，注意，此时上传文件时参数以键值对形式
}
	
	/**
	 * Builds the display options for the current avatar. With no memory or disk cache, the stored
	 * photo URL is loaded again on every display. EXIF orientation is applied, the image is
	 * stretched exactly to the view, and RGB_565 uses two bytes per pixel instead of four. The
	 * view is cleared before loading, and the image fades in over 100 ms.
	 */
	public void imgsetting(){
        options = new DisplayImageOptions.Builder()
        .cacheInMemory(false)//内存缓存
        .cacheOnDisc(false)//磁盘缓存
        .considerExifParams(true)
        .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .resetViewBeforeLoading(true)
        .displayer(new FadeInBitmapDisplayer(100))
        .build();

	}
}
