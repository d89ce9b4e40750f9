/*
 * Captures a WebView as a Picture and serves it as base64 PNG slices in two steps. "capture"
 * stores the picture and answers "width height sliceCount sliceHeight"; "get" with a slice index
 * renders one slice. picture, pageWidth, sliceHeight and sliceCount live on the instance between
 * requests, so "get" only works after "capture" on the same instance, and picture is dropped after
 * the last slice.
 */
package com.welvitro.testing;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.graphics.RectF;
import android.util.Base64;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;

public class CaptureCommand extends TextAnswerTask {
	Picture picture = null;
	
	private int pageWidth;
	private int sliceHeight;
	private int sliceCount;
	
	/**
	 * Slice height is this value divided by page width; a 1024-wide page gives 524288 / 1024 = 512
	 * rows per slice.
	 */
	private static final int MAX_SLICE_BYTES = 512 * 1024;

	@Override
	protected void execute() {
		// Every failure path both reports and opens completionLatch, so the waiting caller is
		// always released.
		int hwnd = ((CommandParams) request).getElementId();
		Object cachedObject = ObjectCacheHolder.getCache().get(hwnd);
		if (!(cachedObject instanceof WebView)) {
			reportException();
			completionLatch.open();
			return;
		}
		
        final WebView webView = (WebView)cachedObject; 
        request.convertArgs();
        if (request.args.length < 1) {
			reportException();
			completionLatch.open();
			return;
        }
        String command = (String)request.args[0];
        
        if ("get".equals(command)) {
        	// "get" needs a slice index argument and a picture left by an earlier "capture".
        	if (request.args.length < 2 || picture == null) {
    			reportException();
    			completionLatch.open();
    			return;
        	}
        	int sliceIndex = (Integer)request.args[1];
        	Bitmap bitmap = Bitmap.createBitmap(pageWidth, sliceHeight, Bitmap.Config.ARGB_8888);
        	Canvas canvas = new Canvas(bitmap);

    		Matrix viewMatrix = new Matrix();
    		// Maps the source band onto the bitmap's origin; with sliceHeight 512 and index 2,
    		// rows 1024 to 1536 of the picture are drawn at the top.
    		viewMatrix.setRectToRect(new RectF(0, sliceHeight * sliceIndex, pageWidth, sliceHeight * (sliceIndex + 1)), new RectF(0, 0, pageWidth, sliceHeight),
    				Matrix.ScaleToFit.START);
    		canvas.setMatrix(viewMatrix);

    		canvas.drawPicture(picture);
    		// release resources after the last slice
    		if (sliceIndex == sliceCount - 1)
    			picture = null;

    		ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
    		bitmap.compress(CompressFormat.PNG, 100, byteBuffer);  

    		bitmap.recycle();  

    		byte[] byteArray = byteBuffer.toByteArray();
    		bitmap = null;

    		String content = Base64.encodeToString(byteArray, Base64.DEFAULT);
    		answer.addValue(content.toCharArray(), char[].class.getName());
    		completionLatch.open();
    		return;
        }
        
        if ("capture".equals(command)) {
        	try {
				if (!awaitCapture(webView)) {
					reportException();
					completionLatch.open();
					return;
				}
			}
			catch (Exception e) {
				reportException();
				completionLatch.open();
				return;
			}
        }
        else {
			reportException();
			completionLatch.open();
			return;
        }
        
		// picture is non-null here, because awaitCapture returned true.
		int h = picture.getHeight();
		int w = picture.getWidth();

		// An empty picture is answered with zeros and leaves the slice fields unchanged.
		if (w == 0 || h == 0) {
			answer.addValue("0 0 0 0".toCharArray(), char[].class.getName());
			completionLatch.open();
			return;
		}
		
		pageWidth = w;
		sliceHeight = MAX_SLICE_BYTES / pageWidth;
		// Ceiling division: h = 1300 with sliceHeight 512 gives 2 + 1 = 3 slices.
		sliceCount = h / sliceHeight + (h % sliceHeight == 0 ? 0 : 1);

    	String size = String.format("%d %d %d %d", w, h, sliceCount, sliceHeight);
		answer.addValue(size.toCharArray(), char[].class.getName());
		completionLatch.open();
	}

	/**
	 * capturePicture runs on the view's thread through post; waits up to 10 seconds and returns
	 * false when interrupted or when no picture came in that time.
	 */
	private boolean awaitCapture(final WebView webView) {
		BooleanGate handle = new BooleanGate(false);
		// Cleared before posting, so a timeout yields false instead of an earlier picture.
		picture = null;
		webView.post(new CapturePictureTask(this, webView, handle));
		try {
			handle.await(10 * 1000);
		}
		catch (InterruptedException e) {
			return false;
		}
		return picture != null;
	}

}
