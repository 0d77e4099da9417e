/*
 * Stand-in for China Telecom egame's service kit: what the player chose in its exit dialog.
 */
package cn.play.dserv;

public interface ExitCallBack {
	void exit();
	
	void cancel();
}
