/*
 * Settings screen that fills profile rows from the stored Student description, opens sub-screens,
 * clears the configured cache directories, logs out and changes the avatar. The avatar path starts
 * with a permission check and a camera or gallery pick into a fixed temp file. The image is
 * cropped square into a second fixed file, scaled to 200 by 200, saved under the upload folder and
 * sent through RequestUtil, whose callbacks on this activity store the new URL and refresh the
 * rows. onActivityResult dispatches each step by its request code. initview rereads the profile on
 * creation, on a flagged resume and after an upload, then calls the subclass hook baseInitView.
 */
package com.galnerex.caidou.ui.me.setting;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.ui.widget.MyInfoItemView;
import com.example.ui.widget.b.MessageDialog;
import com.example.ui.widget.b.LoadingDialog;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.entity.Student;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.caidou.R;
import com.galnerex.caidou.common.retrofit.RequestTypeEnum;
import com.galnerex.caidou.common.retrofit.RequestUtil;
import com.galnerex.caidou.core.AppConfigure;
import com.galnerex.caidou.ui.me.MeFragment;
import com.galnerex.caidou.utils.ActivityUtil;
import com.galnerex.caidou.utils.ImageUtil;
import com.soundcloud.android.crop.Crop;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseSettingActivity extends BaseActivity implements RequestUtil.OnHttpCallBack
{
	//裁切请求码及裁切尺寸
	public static final int REQUEST_CODE_CROP = 3;
	/**
	 * X_Size and Y_Size bound the crop through withMaxSize and are also passed to
	 * ImageUtil.decodeToFile when a camera thumbnail is saved.
	 */
	public static final int X_Size = 400;
	public static final int Y_Size = 400;
	//是否更新个人资料
	public static boolean sUpdateStudentInfo;
	//请求实体
	protected RequestUtil mRequestUtil;
	/**
	 * Reloaded from Student on every initview; its token goes with the upload and its photo URL is
	 * rewritten after a successful one.
	 */
	protected com.example.ui.b.b_2 mUserInformation;
	//设置头像
	public static final int REQUEST_CODE_GALLERY_PICK = 1;
	/**
	 * Codes 1, 2 and 3 are told apart in onActivityResult from Crop.REQUEST_CROP, the code the
	 * Crop library uses for its own result.
	 */
	public static final int REQUEST_CODE_CAMERA_PICK = 2;
	//选中的文件
	protected File mSelectedFile;
	protected MyInfoItemView mItemHeaderView;
	protected MyInfoItemView mItemUsernameView;
	protected MyInfoItemView mItemSchoolView;
	protected MyInfoItemView mItemMobileView;
	protected MyInfoItemView mItemPasswordView;
	protected MyInfoItemView mItemCleanView;
	protected MyInfoItemView mItemAboutView;
	protected RelativeLayout mLogoutLineView;
	protected LoadingDialog mProgressDialog;
	/**
	 * Avatar URL shown at the last initview, kept so that URL can be evicted from the image loader
	 * cache on logout or after a new upload.
	 */
	private String mPhotoUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		mItemHeaderView = (MyInfoItemView) findViewById(R.id.item_header);
		mItemUsernameView = (MyInfoItemView) findViewById(R.id.item_username);
		mItemSchoolView = (MyInfoItemView) findViewById(R.id.item_school);
		mItemMobileView = (MyInfoItemView) findViewById(R.id.item_mobile);
		mItemPasswordView = (MyInfoItemView) findViewById(R.id.item_password);
		mItemCleanView = (MyInfoItemView) findViewById(R.id.item_clean);
		mItemAboutView = (MyInfoItemView) findViewById(R.id.item_about);
		mLogoutLineView = (RelativeLayout) findViewById(R.id.logoutline);
		// setListener dereferences every view field, so it must follow the lookups above.
		setListener();
		initTitle();
		initRequest();
		initview();
		// The loading dialog is shown by uploadImage and dismissed by the HTTP callbacks, so it
		// must exist before any upload can start.
		mProgressDialog = new LoadingDialog(this);
		mProgressDialog.setMessage("");
	}

	@Override
	protected boolean isStateColor()
	{
		return false;
	}

	@Override
	protected View initSkinView()
	{
		return null;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Only a true flag triggers a reload, and it is cleared after one refresh so later resumes
		// skip it; nothing in this class sets it to true.
		if (sUpdateStudentInfo)
		{
			initview();
			sUpdateStudentInfo = false;
		}
	}

	private void initRequest()
	{
		mUserInformation = Student.GetInstance().GetDescription(this);
		mRequestUtil = RequestUtil.newInstance();
		// Registering this activity as the callback routes upload results to onSuccessful and
		// onFaild.
		mRequestUtil.mOnHttpCallBack = this;
	}

	private void initTitle()
	{
		com.example.ui.widget.titleBar.TitleBarHelper.setup(this, "");
	}

	private void initview()
	{
		try
		{
			// The description is reread each time so the latest stored values, including the photo
			// URL written by onSuccessful, are shown.
			mUserInformation = Student.GetInstance().GetDescription(this);
			String userName = mUserInformation.getStudentName();
			String headUrl = mUserInformation.getPhotoUrl();
			String mobile = mUserInformation.getMobile();
			String school = mUserInformation.getSchoolName();
			if (userName == null || !TextUtils.isEmpty(userName))
			{
				mItemUsernameView.setSubTitleView(userName);
			}
			else
			{
				mItemUsernameView.setSubTitleView("");
			}
			// A school value of "0" is shown blank, as is an empty string.
			if (school == null || (!TextUtils.isEmpty(school) && !school.equals("0")))
			{
				mItemSchoolView.setSubTitleView(school);
			}
			else
			{
				mItemSchoolView.setSubTitleView("");
			}
			if (mobile == null || !TextUtils.isEmpty(mobile))
			{
				// The number is shown masked by convertMobile.
				mItemMobileView.setSubTitleView(convertMobile(mobile));
			}
			else
			{
				mItemMobileView.setSubTitleView("");
			}

			Drawable drawable = android.support.v4.content.ContextCompat.getDrawable(this, R.drawable.ic_skin_station_head_small);
			mPhotoUrl = headUrl;
			mItemHeaderView.setPhoto(mPhotoUrl, drawable);
			long cacheSize = 0;
			// Cache size is the sum over every configured cache directory; a total of zero shows a
			// blank subtitle instead of a formatted size.
			for (int i = 0; i < AppConfigure.cacheDirs.length; i++)
			{
				cacheSize += FileUtil.getDirSize(new File(AppConfigure.cacheDirs[i]));
			}
			if (cacheSize == 0)
			{
				mItemCleanView.setSubTitleView("");
			}
			else
			{
				mItemCleanView.setSubTitleView(FileUtil.formatFileSize(cacheSize, false));
			}
		}
		catch (Resources.NotFoundException e)
		{
			e.printStackTrace();
		}
		// Runs after the rows are filled, even when a missing resource aborted the block above.
		baseInitView();
	}

	/**
	 * Subclass hook called at the end of each initview: at creation, on a flagged resume and after
	 * a successful upload.
	 */
	protected abstract void baseInitView();

	/**
	 * 手机号码的转换
	 */
	private String convertMobile(String mobile)
	{
		// Characters at indexes 3 through 6 become '*', so "12345678901" gives "123****8901";
		// strings of six characters or fewer come back unchanged.
		if (!TextUtils.isEmpty(mobile) && mobile.length()>6)
		{
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < mobile.length(); i++)
			{
				char c = mobile.charAt(i);
				if (i >= 3 && i <= 6)
				{
					sb.append('*');
				}
				else
				{
					sb.append(c);
				}
			}
			mobile = sb.toString();
		}
		return mobile;
	}

	/**
	 * 获取未授权或需要说明的权限
	 */
	protected List<String> getDeniedPermissions(String[] permissions)
	{
		List<String> deniedPermissions = new ArrayList<>();
		for (String permission : permissions)
		{
			// A permission counts as denied if it is not granted or if the system says a rationale
			// should be shown.
			if (android.support.v4.content.ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED
					|| android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
			{
				deniedPermissions.add(permission);
			}
		}
		return deniedPermissions;
	}

	private void setListener()
	{
		//头像
		mItemHeaderView.setOnClickListener(v -> {
			List<String> deniedPermissions = this.getDeniedPermissions(getNeedPermissions());
			// Both storage write and camera must pass; otherwise only a toast appears and no
			// permission request is made here.
			if (deniedPermissions.size() == 0)
			{
				showModifyPhotoDialog();
			}
			else
			{
				Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
			}
		});
		// 用户名
		mItemUsernameView.setOnClickListener(v -> {
			Bundle bundle = new Bundle();
			bundle.putString("FromActivity", "SettingActivity");
			ActivityUtil.startActivity(this, SettingNameActivity.class, bundle);
		});
		// 学校
		mItemSchoolView.setOnClickListener(v -> {
		});
		// 手机
		mItemMobileView.setOnClickListener(v -> ActivityUtil.startActivity(this, SettingMobileActivity.class, null));
		// 修改密码
		mItemPasswordView.setOnClickListener(v -> ActivityUtil.startActivity(this, ModifyPasswordActivity.class, null));
		//清楚缓存
		mItemCleanView.setOnClickListener(v -> {
			showClearCacheDialog();
		});
		// 关于我们
		mItemAboutView.setOnClickListener(v -> ActivityUtil.startActivity(this, AboutUsActivity.class, null));
		// 登出
		mLogoutLineView.setOnClickListener(v -> {
			showLogoutDialog();
		});
	}

	private void showClearCacheDialog()
	{
		new MessageDialog.Builder(this).setMessage("是否清除缓存？").setNegativeButton("", (dialog, which) -> {
			dialog.dismiss();
		}).setPositiveButton("", (dialog, which) -> {
			dialog.dismiss();
			// Cache is cleared only through the positive button, after the dialog is dismissed.
			clearAPPCache();
		}).create().show();
	}

	private void showLogoutDialog()
	{
		new MessageDialog.Builder(this).setMessage("确定退出当前账号?").setNegativeButton("", (dialog, which) -> {
			dialog.dismiss();
		}).setPositiveButton("", (dialog, which) -> {
			dialog.dismiss();
			logout();
		}).create().show();
	}

	/**
	 * 清除app缓存
	 */
	private void clearAPPCache()
	{
		try
		{
			// 清除app缓存
			for (int i = 0; i < AppConfigure.cacheDirs.length; i++)
			{
				// Directories are deleted in turn; a failure stops the loop, leaves the subtitle
				// unchanged and is only logged.
				FileUtil.deleteFile(new File(AppConfigure.cacheDirs[i]));
			}
			mItemCleanView.setSubTitleView("");
			ToastUtils.showShort(this, "");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void logout()
	{
		// The current avatar URL is evicted from the image loader before ActivityUtil.logout, so
		// its cached image is not reused afterwards.
		com.example.ui.d.ImageLoader.getInstance().evictFromCache(mPhotoUrl);
		// 登出
		ActivityUtil.logout(this);
	}

	private void showModifyPhotoDialog()
	{
		// Both menu ids are checked independently, and the dialog is dismissed whatever item was
		// chosen.
		new com.example.ui.widget.b.a.MenuDialog(this).setStyle(1).setMenu(R.menu.menu_photo, (dialog, item) -> {
			if (item.getItemId() == R.id.takephoto)
			{// 拍照
				pickPhotoFromCamera(true);
			}
			if (item.getItemId() == R.id.selectphoto)
			{// 手机相册
				pickPhotoFromGallery(true);
			}
			dialog.dismiss();
		}).show();
	}

	/**
	 * 从图库选择图片
	 */
	private void pickPhotoFromGallery(boolean isModifyUserPhoto)
	{
		try
		{
			// The temp file is recreated empty before launch; it is passed as EXTRA_OUTPUT, but
			// the gallery result is read from the returned Uri.
			mSelectedFile = getTempFile();
			startActivityForResult(getPhotoPickIntent(isModifyUserPhoto), REQUEST_CODE_GALLERY_PICK);
		}
		catch (ActivityNotFoundException e)
		{
			ToastUtils.showShort(this, "没有找到图库应用");
		}
	}

	public void pickPhotoFromCamera(boolean isModifyUserPhoto)
	{
		try
		{
			// The camera is asked to write into this file, which onActivityResult then checks for
			// existence.
			mSelectedFile = getTempFile();
			startActivityForResult(getTakePickIntent(mSelectedFile), REQUEST_CODE_CAMERA_PICK);
		}
		catch (ActivityNotFoundException e)
		{
			ToastUtils.showShort(this, "没有找到照相应用");
		}
	}

	/**
	 * @return 裁切后保存的Uri
	 */
	private Uri getCropDestinationUri()
	{
		// Deletes any earlier crop output, creates the parent directory and an empty file, and
		// returns the Uri even if those steps failed and were only logged.
		File dest = getCropFile();
		try
		{
			if (dest.exists())
			{
				dest.delete();
			}
			dest.getParentFile().mkdirs();
			dest.createNewFile();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return Uri.fromFile(dest);
	}

	/**
	 * @return 裁切后保存的文件
	 */
	private File getCropFile()
	{
		// Crop output and the picker temp file share TEMP_PATH but have different names, so
		// cropping from the temp file does not overwrite its own source.
		return new File(AppConfigure.TEMP_PATH, "caidou_temp.png");
	}

	private Intent getPhotoPickIntent(boolean isModifyUserPhoto)
	{
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mSelectedFile));
		return intent;
	}

	private static Intent getTakePickIntent(File f)
	{
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG);
		return intent;
	}

	/**
	 * 创建空的临时文件
	 */
	private File getTempFile()
	{
		// Sets mSelectedFile as well as returning it; recreating it deletes the previous photo, so
		// it must not be called while that file is still needed.
		mSelectedFile = new File(AppConfigure.TEMP_PATH, "caidou.png");
		try
		{
			if (mSelectedFile.exists())
			{
				mSelectedFile.delete();
			}
			mSelectedFile.getParentFile().mkdirs();
			mSelectedFile.createNewFile();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return mSelectedFile;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Results other than OK are ignored entirely, including the default case, so super only
		// sees OK results.
		if (resultCode == Activity.RESULT_OK)
		{
			switch (requestCode)
			{
				case REQUEST_CODE_GALLERY_PICK:
					if (data != null)
					{
						Uri uri = data.getData();
						// 无data时尝试从action解析
						if (uri == null && data.getAction() != null)
						{
							// Falls back to treating the action string as a Uri when no data Uri
							// is returned.
							uri = Uri.parse(data.getAction());
						}
						if (uri != null)
						{
							cropPhoto(uri);
						}
					}
					break;
				case REQUEST_CODE_CAMERA_PICK:
					// If mSelectedFile was lost, the same fixed path is rebuilt. An existing file,
					// or missing extras, sends that file to cropping; otherwise the bitmap in the
					// "data" extra is saved through ImageUtil with the 400 by 400 bounds and that
					// path is cropped.
					File tempFile = mSelectedFile == null ? new File(AppConfigure.TEMP_PATH, "caidou.png") : mSelectedFile;
					if (tempFile.exists() || data == null || data.getExtras() == null)
					{
						cropPhoto(Uri.fromFile(tempFile));
					}
					else
					{
						Bitmap photo = (Bitmap) data.getExtras().get("data");
						try
						{
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							photo.compress(Bitmap.CompressFormat.PNG, 100, baos);
							String photoUrl = ImageUtil.decodeToFile(this, baos.toByteArray(), X_Size, Y_Size);
							cropPhoto(Uri.parse(photoUrl));
						}
						catch (Exception e)
						{
							com.example.ui.d.ExceptionLogger.log(e, null);
							ToastUtils.showShort(this, "出现错误,请重试!1");
						}
					}

					break;
				// The Crop library's activity has finished; the crop file is uploaded if it
				// exists.
				case Crop.REQUEST_CROP:
					if (requestCode == Crop.REQUEST_CROP && resultCode == Activity.RESULT_OK)
					{
						try
						{
							File file = getCropFile();
							if (file.exists())
							{
								uploadImage(file.getAbsolutePath());
							}
							else
							{
								ToastUtils.showShort(this, "出现错误,请重试!2");
							}
						}
						catch (Exception e)
						{
							com.example.ui.d.ExceptionLogger.log(e, null);
							ToastUtils.showShort(this, "出现错误,请重试!3");
						}
					}
					break;
				// Uses a bitmap from the "data" extra or, failing that, decodes the returned Uri;
				// either is written as PNG into the temp file before upload, and the error toast
				// shows only when neither produced a file.
				case REQUEST_CODE_CROP:
					Bitmap bitmap = data.getParcelableExtra("data");
					tempFile = null;
					if (bitmap != null)
					{
						try
						{
							tempFile = getTempFile();
							FileOutputStream fos = new FileOutputStream(tempFile);
							bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
					}
					else
					{
						Uri localUri = data.getData();
						if (localUri != null)
						{
							try
							{
								tempFile = getTempFile();
								if (!tempFile.exists())
								{
									try
									{
										tempFile.createNewFile();
									}
									catch (IOException e)
									{
										e.printStackTrace();
									}
								}
								bitmap = BitmapFactory
										.decodeStream(getContentResolver().openInputStream(localUri));
								FileOutputStream fos = new FileOutputStream(tempFile);
								bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}
						}
					}

					if (tempFile == null)
					{
						ToastUtils.showShort(this, "出现错误,请重试!4");
					}
					else
					{
						uploadImage(tempFile.getAbsolutePath());
					}
					break;
				default:
					super.onActivityResult(requestCode, resultCode, data);
					break;
			}
		}
	}

	/**
	 * Writes the bitmap as JPEG at quality 80 to ROOT_PATH/upload/newFile, creating only the last
	 * folder level; IO errors are logged and rethrown so uploadImage can dismiss the dialog.
	 */
	public void saveFile(Bitmap bm, String newFile) throws IOException
	{
		try
		{
			String folderPath = AppConfigure.ROOT_PATH + "/upload/";
			File folder = new File(folderPath);
			if (!folder.exists())
			{
				folder.mkdir();
			}
			File myCaptureFile;
			myCaptureFile = new File(folderPath + newFile);
			BufferedOutputStream bos;
			bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));

			bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			bos.flush();
			bos.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * 上传图片进行处理
	 */
	private void uploadImage(String imgUrl)
	{
		try
		{
			// Empty paths are rejected before the dialog is shown, so no dismiss is needed here.
			if (TextUtils.isEmpty(imgUrl))
			{
				ToastUtils.showShort(this, "图片地址为空");
				return;
			}
			mProgressDialog.show();
			Bitmap bitmap = BitmapFactory.decodeFile(imgUrl);
			if (bitmap == null)
			{
				throw new IOException("cannot decode " + imgUrl);
			}
			// The file is rebuilt from the same folder and name given to saveFile and sent with
			// the user's token; the dialog stays up until onSuccessful or onFaild dismisses it.
			bitmap = zoomImg(bitmap, 200, 200);
			String fileName = "caidou.png";
			//上传云资源
			saveFile(bitmap, fileName);
			File file = new File(AppConfigure.ROOT_PATH + "/upload/", fileName);
			mRequestUtil.sendUpdateHeaderPhoto(file, mUserInformation.getToken());
		}
		catch (IOException e)
		{
			e.printStackTrace();
			mProgressDialog.dismiss();
			ToastUtils.showShort(this, "出现错误,请重试!5");
		}
	}

	/**
	 * Separate x and y factors stretch to the target without keeping the aspect ratio: 400 by 300
	 * gives factors 0.5 and about 0.667, and the result is 200 by 200.
	 */
	private Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight)
	{
		// 获得图片的宽高
		int width = bm.getWidth();
		int height = bm.getHeight();
		// 计算缩放比例
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
	}

	protected void cropPhoto(Uri uri)
	{
		// The crop is square and no larger than 400 by 400; its result returns under
		// Crop.REQUEST_CROP and is written to the file from getCropFile.
		com.soundcloud.android.crop.Crop.of(uri, getCropDestinationUri()).asSquare().withMaxSize(X_Size, Y_Size).start(this);
	}

	@Override
	public String[] getNeedPermissions()
	{
		// The avatar click checks exactly these two permissions.
		return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest
				.permission.CAMERA};
	}

	@Override
	protected void permissionGrantedSuccess()
	{

	}

	@Override
	protected void permissionGrantedFail()
	{

	}

	@Override
	public void onSuccessful(RequestTypeEnum requestTypeEnum, Object data)
	{
		// Sets MeFragment's refresh flag, builds the new URL from a fixed prefix and the returned
		// path, persists it through Student and posts it on the event bus; the old URL is then
		// evicted before initview shows the new one.
		MeFragment.sUpdateMeFragment = true;
		mUserInformation.setPhotoUrl("http://avatars.example" + data.toString());
		Student.GetInstance().SetDescription(this, mUserInformation);
		EventBusManager.getInstance().post(new EventBusManager.MessageEvent(30000106, mUserInformation.getPhotoUrl()));
		//更新用户头像
		com.example.ui.d.ImageLoader.getInstance().evictFromCache(mPhotoUrl);
		initview();
		if (mProgressDialog != null)
			mProgressDialog.dismiss();
	}

	@Override
	public void onFaild(String data)
	{
		// Failure only dismisses the dialog; no message is shown and the stored profile is left
		// unchanged.
		if (mProgressDialog != null)
			mProgressDialog.dismiss();
	}
}
