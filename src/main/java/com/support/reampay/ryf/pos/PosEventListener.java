/*
 * Turns card-reader events into payment flow steps. OnPosConnect shows connect or disconnect tips
 * by communication mode and starts swiping. On the audio jack with no merchant number, it first
 * asks the reader for its device number. onRecvData parses each data frame, drops it on low
 * battery, then dispatches on cmdType. A successful card read fills controller.request before the
 * password dialog opens, and encrypted data goes to controller.handleEncryptedData. A
 * device-number reply falls out of the switch to onReturnDeviceNo. Most failures show a tip and
 * call postDelayedQuery.
 */
package com.support.reampay.ryf.pos;

import android.text.TextUtils;

import com.msafepos.sdk.BlueConn;
import com.msafepos.sdk.HXPos;
import com.msafepos.sdk.PBOCUtil;
import com.msafepos.sdk.Util;
import com.msafepos.sdk.listener.PosEvent;
import com.support.reampay.ryf.util.ResourceUtil;

/**
 * pos事件监听器<br/>
 * 
 */
final class PosEventListener implements PosEvent {

	/**
	 * pos回调对象
	 */
	final SwiperPayment controller;

	PosEventListener(SwiperPayment controller) {
		this.controller = controller;
	}

	@Override
	public void OnLogInfo(String info) {}

	@Override
	public void OnPosConnect(boolean connected) {
		// Connected events return at the end of this branch; only disconnects reach the mode check
		// below, which chooses tip 0003 or 0004.
		if (connected) {
			// A Bluetooth connection starts swiping at once and never sends the device-number read
			// that the audio path may need.
			if (HXPos.getObj().getCommMode() == 1) { // 蓝牙 已连接
				controller.callback.showTips("0001", BlueConn.getObj().getConnectePosName()
						+ ResourceUtil.getStringResource(controller.activity, "bluetooth_4_connected"));

				SwiperPayment.startSwipe(controller);

			} else { // 音频口已插入

				controller.callback.showTips("0002", ResourceUtil.getStringResource(controller.activity,
						"audio_device_plugined"));

				// 音频口插入时获取设备编号
				if (TextUtils.isEmpty(controller.merchantNo)) {
					// 读取pos机设备编号
					HXPos.getObj().SendReadNo();
				} else {
					// With a merchant number already known, the device-number read is skipped;
					// otherwise the reply to SendReadNo arrives later in onRecvData as cmdType 14.
					SwiperPayment.startSwipe(controller);
				}
			}
			return;
		}
		if (HXPos.getObj().getCommMode() == 1) { // 蓝牙 连接断开

			controller.callback.showTips("0003", ResourceUtil.getStringResource(controller.activity,
					"bluetooth_4_disconnected"));

		} else { // 音频口已拔出

			controller.callback.showTips("0004", ResourceUtil.getStringResource(controller.activity,
					"the_swiper_not_insert"));

		}
	}

	@Override
	public void onRecvData(int flags, byte[] data) {
		// Only frames with flags 0 are handled; every other flag value is dropped without a tip.
		if (flags != 0) {
			return;
		}
		// Frames whose decoder data type is 84 are ignored before parsing, as are frames that
		// parse to null.
		if (HXPos.getObj().mFskDecode.GetDataType() == 84) {
			return;
		}
		HXPos.PosData posData = HXPos.getObj().Parse(data);
		if (posData == null) {
			return;
		}
		if (posData.batLeft != null) {
			// The battery bytes are read as a decimal string, and any value below 3700 shows tip
			// 0005 and drops the frame whatever its command. For example, "3650" gives 3650 <
			// 3700, so the tip is shown and the function returns.
			int bVal = Integer.parseInt(Util.BytesToString(posData.batLeft));
			if (bVal < 3700) {
				controller.callback.showTips("0005", ResourceUtil.getStringResource(controller.activity,
						"bluetooth_device_battery_low"));

				return;
			}
		}
		switch (posData.cmdType) {
		// 读卡命令: IC卡/刷卡
		case 3:
			if (posData.result == 1) {
				controller.callback.showTips("0006", "请刷卡或插入ic卡");
			} else if (posData.result == 100) {
				controller.callback.showTips("0007", "IC卡插入");
			} else if (posData.result == 23) {
				controller.callback.showTips("0008", "IC卡拔出");
				// Card removal (23) and IC read failure (35) call postDelayedQuery; a swipe
				// failure (22) only shows its tip and waits for the next event.
				SwiperPayment.postDelayedQuery(controller);
			} else if (posData.result == 35) {
				controller.callback.showTips("0009", "IC卡读取失败");
				SwiperPayment.postDelayedQuery(controller);
			} else if (posData.result == 22) {
				controller.callback.showTips("0010", "刷卡失败,请重试");
			} else if (posData.result == 5) {
				// 不做处理
			} else if (posData.result == 0) {
				// Byte 0 of cd2 is the track 2 length, and values under 22 are treated as a failed
				// read. For example, cd2[0] = 19 shows tip 0011, calls postDelayedQuery and stops.
				if (posData.cd2[0] < 22) {
					controller.callback.showTips("0011", "读取失败,请重试");
					SwiperPayment.postDelayedQuery(controller);
					return;
				}
				
				// 二磁道长度
				controller.request.setTrack2Length(posData.cd2[0]);
				
				// 二磁道数据
				controller.request.setEncTracks(Util.BinToHex(posData.cd2, 1, posData.cd2.length - 1));
				
				// 三磁道
				if (posData.cd3 != null) {
					controller.request.setTrack3Length(posData.cd3[0]);
					if(posData.cd3[0] > 0){
						// Byte 0 of each track array is its length and is skipped by BinToHex.
						// Track 3 hex is appended to the track 2 hex in the same encTracks string
						// only when its length byte is positive.
						controller.request.setEncTracks(controller.request.getEncTracks() + Util.BinToHex(posData.cd3, 1, posData.cd3.length - 1));
					}
				}
				
				//卡有效期
				if (posData.cardValidDate != null) {
					controller.request.setExpiryDate(Util.BytesToString(posData.cardValidDate));
				}
				
				if (posData.cardMingWen != null) {
					controller.request.setMaskedPAN(Util.BytesToString(posData.cardMingWen));
				}
				
				//是否55域
				if (posData.field55 != null) {
					// The presence of field55 sets card type "1" and stores its hex as icData;
					// without it card type is "0".
					controller.request.setIcData(Util.B2Hex(posData.field55));
					controller.request.setCardType("1");
				} else {
					controller.request.setCardType("0");
				}
				
				if (posData.userPDNo != null) {
					controller.request.setDeviceNo(Util.BytesToString(posData.userPDNo));
				}

				// Card type 04 means the card was swiped but must be inserted. The flow shows tip
				// 0012, calls postDelayedQuery and never reaches the password dialog.
				if ((posData.cardType != null) 
					  && TextUtils.equals("04", Util.B2Hex(posData.cardType))) { // IC卡
					controller.callback.showTips("0012", "该卡为IC卡，请插卡操作");
					SwiperPayment.postDelayedQuery(controller);
					return;
				}
				
				if (posData.t5f34 != null) {
					controller.request.setCardSeq(Util.B2Hex(posData.t5f34));
				}
				
				if ((posData.cardType != null) 
						&& (posData.cardType[0] == 4)) { // IC卡
					controller.callback.showTips("0012", "该卡为IC卡，请插卡操作");
					SwiperPayment.postDelayedQuery(controller);
					return;
				}

				// 密码输入
				SwiperPayment.showPasswordDialog(controller);

			} else {
				// Any other read result shows tip 0013 with the numeric code and does not call
				// postDelayedQuery.
				controller.callback.showTips("0013", "读取失败 code:" + posData.result);
			}
			return;
		// 输入密码
		case 5:
			// Password results are only printed to standard output; result 0 prints a masked
			// placeholder instead of the PIN data.
			if (posData.result == 0) {
				System.out.println("密码密文:******");
			} else if (posData.result == 1) {
				System.out.println("收到输入密码指令");
			} else if (posData.result == 6) {
				System.out.println("输入密码用户取消");
			} else if (posData.result == 5) {
				System.out.println("输入密码超时");
			} else {
				System.out.println("输入密码错误" + posData.result);
			}
			return;
		case 6:
			return;
		// 读取设备编号
		case 14:
			// Unlike every other case, which returns, break lets case 14 reach onReturnDeviceNo
			// after the switch.
			break;
		// 刷卡器匹配结果
		case 15:
			if (posData.result == 0) {
				SwiperPayment.startSwipe(controller);
			} else {
				// Any non-zero match result shows tip 0014 and stops; swiping starts only when the
				// result is 0.
				controller.callback.showTips("0014", "刷卡器不匹配 code:" + "0xF1");
			}
			return;
		case 22:
			return;
		case 31:
			// A successful cmdType 31 with GenAC2 data is parsed, and when its cid is 64 the data
			// is passed to MakeEndDealTLVData; the return value is not kept.
			if (posData.result != 0) {
				return;
			}
			if (posData.gen_ac2_retData != null) {
				PBOCUtil.GenAC2Res res = PBOCUtil.ParseGenAC2(posData.gen_ac2_retData);
				if (res.cid == 64) {
					PBOCUtil.MakeEndDealTLVData(posData.gen_ac2_retData);
				}
			}
			return;
		case 45:
			return;
		// 加密数据返回
		case 52:
			if (posData.result == 0) {
				// The encrypted bytes are stored as hex on the controller first, then
				// handleEncryptedData is called with no arguments; a non-zero result retries
				// through postDelayedQuery.
				controller.encryptedData = Util.B2Hex(posData.desData);
				controller.handleEncryptedData();
			} else {
				controller.callback.showTips("0011", "读取失败,请重试");
				SwiperPayment.postDelayedQuery(controller);
			}
			return;
		case 107:
			return;
		default:
			return;
		}
		// This line is reached only from case 14; the userPDNo bytes are converted to a string and
		// handed to onReturnDeviceNo.
		controller.callback.onReturnDeviceNo(Util.BytesToString(posData.userPDNo));
	}
}
