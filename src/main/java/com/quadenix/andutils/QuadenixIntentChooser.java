/*
 * Builds ACTION_SEND intents for text, images or any MIME type and starts them from the stored
 * context through the system chooser. Media paths without a URI scheme become file URIs.
 * shareByPackageName narrows the intent to the first resolved activity whose package or class name
 * contains a given substring, and starts nothing when none matches.
 */
package com.quadenix.andutils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.io.File;
import java.util.List;

/**
 * general purpose of sharing intent
 *
 */
public class QuadenixIntentChooser {
	private Context _context;

	public QuadenixIntentChooser(Context context) {
		_context = context;
	}

	@SuppressLint("NewApi")
	public void shareText(String shareBody, String shareSubject,
			String chooserTitle) {
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		// This flag asks Android to clear the launched share activity from the task when the task
		// is reset, so returning to the app does not land in the share screen.
		sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		sharingIntent.setType("text/plain");
		sharingIntent
				.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubject);
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);

		_context.startActivity(Intent.createChooser(sharingIntent, chooserTitle));
	}

    public void shareImage(String path,String chooserTitle){
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        shareIntent.setType("image/*");
  		// A plain local path gets the file scheme; a URI is kept as given.
  		Uri bmpUri = Uri.parse(path);
  		if (bmpUri.getScheme() == null)
  			bmpUri = Uri.fromFile(new File(path));
        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
  		_context.startActivity(Intent.createChooser(shareIntent, chooserTitle));
  	}
  	
    /**
     * A null body or subject is left out of the intent instead of being added as a null extra, and
     * a null title becomes an empty chooser title.
     */
    public void shareGeneric(String type,String shareBody,String shareSubject,String chooserTitle){
    	Intent shareIntent =new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType(type);
		if (shareBody!=null)
			shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
		if (shareSubject!=null)
			shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubject);
	    if (chooserTitle==null)
	    	chooserTitle = "";
		_context.startActivity(Intent.createChooser(shareIntent, chooserTitle));
  	}

    /**
     * Works like the four-argument overload and also attaches mediaPath as the stream, using the
     * same rule for scheme-less paths.
     */
    public void shareGeneric(String type,String shareBody,String shareSubject,String chooserTitle,String mediaPath){
    	Intent shareIntent =new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType(type);
		if (shareBody!=null)
			shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
		if (shareSubject!=null)
			shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubject);
		if (mediaPath!=null) {
  			Uri bmpUri = Uri.parse(mediaPath);
  			if (bmpUri.getScheme() == null)
  				bmpUri = Uri.fromFile(new File(mediaPath));
  			shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
		}
	    if (chooserTitle==null)
	    	chooserTitle = "";
		_context.startActivity(Intent.createChooser(shareIntent, chooserTitle));
  	}
  	
    /**
     * type = Share type , example: "text/*"
     * shareText = Body text of message
     * shareSubject = Subject of message
     * chooserTitle = The desired Chooser title for share intent
     * mediaPath = Local path of image "/mnt/sdcard/.../..."
     * packageName = example "com.facebook.katana" (Search for "com.facebook" !!important)
     *  !!important Packages are matched with contains("com.twitter") for example, so don't use full package name for exact match and please use packageName in small letters for better match.
     **/

    @SuppressLint("DefaultLocale")
	public void shareByPackageName(String type, String shareBody,
			String shareSubject, String chooserTitle, String mediaPath,
			String packageName) {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType(type);
		if (shareBody!=null)
	    	sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,shareBody); 
		if (shareSubject!=null)
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubject);
		if (mediaPath!=null){
	  		Uri bmpUri = Uri.parse(mediaPath);
	  		if (bmpUri.getScheme() == null)
	  			bmpUri = Uri.fromFile(new File(mediaPath));
			if (mediaPath!=null)
		  		sharingIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
		}
		// Only activities that can handle this exact intent are listed, so the type and extras set
		// above decide which apps can match.
		List<ResolveInfo> resInfo = _context.getPackageManager().queryIntentActivities(sharingIntent, 0);
	    boolean found=false;
		if (!resInfo.isEmpty()){
		    for (ResolveInfo info : resInfo) {
		        // Matching is a substring test against lowercased names, but packageName itself is
		        // not lowercased. For example, "com.facebook" matches "com.facebook.katana", while
		        // "com.Facebook" matches nothing. The first match in resolver order wins.
		        if (info.activityInfo.packageName.toLowerCase().contains(packageName) || 
		        	info.activityInfo.name.toLowerCase().contains(packageName )) {
		        	// setPackage limits the chooser to activities of that one package.
		        	sharingIntent.setPackage(info.activityInfo.packageName);
		        	found = true;
		        	break;
		        	}
		    }    
		}
		// When no activity matched, the method returns without starting anything.
		if (found)
			_context.startActivity(Intent.createChooser(sharingIntent, chooserTitle));
	}
}
