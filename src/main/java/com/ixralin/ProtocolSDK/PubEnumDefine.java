/*
 * Integer codes for brands, device types, main message types and return codes. Each enum exposes
 * its wire value through getIntVlue, and the frame helpers compare received bytes 2, 3 and 9
 * against these values.
 */
package com.ixralin.ProtocolSDK;

public class PubEnumDefine {

	// 品牌
	public static enum emBrandID {
		BRANDID_IxraLin(1),
		BRANDID_Hisense(2),
		BRANDID_Foxconn(3),
		BRANDID_HonYar(4),
		BRANDID_Maste(5),
		BRANDID_FengYunJing(6),
		;

		private int intVlue;
		private emBrandID(int intVlue) {
			this.intVlue = intVlue;
		}
		public int getIntVlue() {
			return this.intVlue;
		}
	}

	// 设备类型
	public static enum emDeviceType {
		DEVICETYPE_Purifier(1),
		DEVICETYPE_WaterPurifier(2),
		DEVICETYPE_DevelopmentBoard(3),
		DEVICETYPE_DeLanSmartSocket(4),
		DEVICETYPE_HonyarSmartSocket(5),
		DEVICETYPE_ChurnMilkMachine(6),
		DEVICETYPE_GuanXianJi(7),
		DEVICETYPE_GreenControl(8),
		;

		private int intVlue;
		private emDeviceType(int intVlue) {
			this.intVlue = intVlue;
		}
		public int getIntVlue() {
			return this.intVlue;
		}
	}

	// 主消息类型
	public static enum emMessageType {
		/**
		 * checkMsgType accepts exactly these four values. In the tests, control frames carry 1,
		 * queries and status replies 2, and abnormal reports 4.
		 */
		MESSAGETYPE_DeviceControl(1),
		MESSAGETYPE_DeviceQuery(2),
		MESSAGETYPE_DeviceReportedWithAnswer(3),
		MESSAGETYPE_DeviceAbnormalReported(4),
		;

		private int intVlue;
		private emMessageType(int intVlue) {
			this.intVlue = intVlue;
		}
		public int getIntVlue() {
			return this.intVlue;
		}
	}

	// 返回码，0表示成功
	public static enum emRetCode {
		/**
		 * Codes start at 1, which leaves 0 for the success that the check helpers and parseData
		 * return.
		 */
		CONTROLLER_SyncHeadErr(1),
		CONTROLLER_BytesBufErr(2),
		CONTROLLER_BytesBufDatLost(3),
		CONTROLLER_BrandIdErr(4),
		CONTROLLER_DeviceTypeErr(5),
		CONTROLLER_CheckSumErr(6),
		CONTROLLER_MsgTypErr(7),
		CONTROLLER_DataErr(8),
		;

		private int intVlue;
		private emRetCode(int intVlue) {
			this.intVlue = intVlue;
		}
		public int getIntVlue() {
			return this.intVlue;
		}
	}
}
