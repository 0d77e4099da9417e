/*
 * Stand-in for China Telecom egame's service kit: its exit dialog, and its more-games page,
 * which is the carrier's own and is only logged here.
 */
package cn.play.dserv;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

public class CheckTool {
	public static void exit(Context context, final ExitCallBack callBack) {
		new AlertDialog.Builder(context)
				.setTitle("退出游戏")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callBack.exit();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callBack.cancel();
					}
				}).setCancelable(false).show();
	}
	
	public static void more(Context context) {
		Log.i("CheckTool", "more games page");
	}
}
