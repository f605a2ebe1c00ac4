/*
 * Converts the plant-care unit's state to and from the vendor's binary frames. packageQueryData
 * sends a bare query, and packageControlData packs the settings fields into a control payload.
 * parseData checks an incoming frame and then either copies a status reply into the fields or
 * copies an abnormal report into the warning buffer. Replies come in two lengths. The length found
 * decides devSubType and whether the fresh-air run time is read. fengSuTiaoJie uses -1 in memory
 * for a wire value of 0, and the two directions convert it.
 */
package com.ixralin.ProtocolSDK.naturehome;

import com.ixralin.ProtocolSDK.BaseDeviceInterface;
import com.ixralin.ProtocolSDK.CommonCode;
import com.ixralin.ProtocolSDK.ConvertInfo;
import com.ixralin.ProtocolSDK.DeviceFrameHead;
import com.ixralin.ProtocolSDK.PubEnumDefine.emBrandID;
import com.ixralin.ProtocolSDK.PubEnumDefine.emDeviceType;
import com.ixralin.ProtocolSDK.PubEnumDefine.emMessageType;
import com.ixralin.ProtocolSDK.PubEnumDefine.emRetCode;
import com.ixralin.ProtocolSDK.Utilities;
import com.ixralin.protocol.device.BaseDeviceObject;
import com.ixralin.protocol.device.SmartAppliance;

/*
 * 植物监控平台 设备属性、操作、警报等协议
 */

public class NHGreening extends SmartAppliance implements BaseDeviceInterface {
	
	private static final long serialVersionUID = -4558929662168142262L;
	
	public  int reserve0;//保留字节数据
    public  int power;//电源开关 0:关闭，1:启动
    public  int onHours;//开启时长 小时
    public  int onMinutes;//开启时长 分钟
    public  int waterHours;//浇水时间  小时
    public  int waterMinutes;//浇水时间 分钟
    public  int waterIntervalDays;//浇水间隔时间 天
    public  int shaJunHours;//杀菌时间  小时
    public  int shaJunMinutes;//杀菌时间 分钟
    public  int shaJunIntervalDays;//杀菌间隔时间 天
    public  int buGuangHours;//补光时间  小时
    public  int buGuangMinutes;//补光分钟
    public  int tempRun;//判断运行条件温度 度 
    public  int shouDongBuGuang;// bit0:手动补光	bit1:手动出水	bit2：手动风速调节 
    public  int fengSuTiaoJie;  // 风速调节 0：停止自控风速，1：风速1~7
    public  int resetEBoard;  // EBoard Reset
    public  int lvXinTiShiReset;  // 滤芯提示重置  bit0:滤芯1(水) bit1:滤芯1(PM2.5) bit2:滤芯3(活性炭)
    public  int newWindRunHours;//新风运行时长 小时
    public  int newWindRunMintues;//新风运行时长 分钟
    
    public  int reserve19;
    
    public  int nowEnvTemperature;  // 环境当前温度 度
    public  int nowEnvWetness;  // 环境当前湿度 %
    public  int pm2_5;  // pm2.5实时数据
    public  int airQuality; // 清洁等级：1 优 2 良 3 中  4 差
    public  int lvStatusAlert; // 滤芯1(水),滤芯1(PM2.5),滤芯3(活性炭)使用状态：00：新，01：一般，02:必须换
    public  int waterStatus; // 0：没浇水，1:浇水 
    public  int shaJunStatus; // 0：没杀菌，1: 杀菌中
    public  int buGuangStatus; // 0：没补光，1: 补光中
    public  int jiaShiStatus; // 0:无加湿功能, 1:有加湿功能
    public  int newWindStatus; // 0:无新风功能, 1:有新风功能
    public  int fengSuStatus; // 0:风速控制, 1:风速为空
    public  int anionStatus; // 0:无负离子功能, 1:有负离子功能
    
    /**
     * Filled only by abnormal reports; warningLength says how many entries are valid, and a report
     * longer than 200 bytes makes the copy throw.
     */
    int[] warning = new int[200];
    int warningLength;
    
    //Up to now two frame structure, old and new
    //two frame length is 29/31
    final byte msgContentOfQueryLenOld = 29;
    final byte msgContentOfQueryLenNew = 31;
	DeviceFrameHead head = new DeviceFrameHead(
			emBrandID.BRANDID_FengYunJing.getIntVlue(),
			emDeviceType.DEVICETYPE_GreenControl.getIntVlue());
	
	/**
	 * -1 marks the frame variant as unknown until a status reply has been parsed.
	 */
	public NHGreening(){
		devSubType = -1;
	}
   
	@Override
	public byte[] packageQueryData() {
		int i = 0;
		byte[] tempBuffer = new byte[250];

		head.setMainMsgType(emMessageType.MESSAGETYPE_DeviceQuery
				.getIntVlue());
		// frame head length
		head.setFrameLen(head.frameHeadLen);
		CommonCode.copyFrameHead(tempBuffer, head);
		// The sub-command takes the head's last slot and the checksum goes at index frameHeadLen.
		i = head.frameHeadLen - 1;
		tempBuffer[i++] = 0;// sub cmd
		tempBuffer[i] = (byte) Utilities.makeSum(
				CommonCode.byteArray2IntArray(tempBuffer), 1,
				tempBuffer[1] - 1);

		byte[] retbuf = new byte[i + 1];
		System.arraycopy(tempBuffer, 0, retbuf, 0, i + 1);

		return retbuf;
	}

	@Override
	public byte[] packageControlData() {
		int i = 0;
		byte[] tempBuffer = new byte[250];

		head.setMainMsgType(emMessageType.MESSAGETYPE_DeviceControl
				.getIntVlue());

		CommonCode.copyFrameHead(tempBuffer, head);

		// The 20 payload bytes always include the fresh-air run time, whichever variant devSubType
		// records.
		i = head.frameHeadLen - 1;
		tempBuffer[i++] = (byte) reserve0;
		tempBuffer[i++] = (byte) power;

		tempBuffer[i++] = (byte) (onHours);
		tempBuffer[i++] = (byte) (onMinutes);

		tempBuffer[i++] = (byte) (waterHours);
		tempBuffer[i++] = (byte) (waterMinutes);
		tempBuffer[i++] = (byte) (waterIntervalDays);

		tempBuffer[i++] = (byte) (shaJunHours);
		tempBuffer[i++] = (byte) (shaJunMinutes);
		tempBuffer[i++] = (byte) (shaJunIntervalDays);
		
		tempBuffer[i++] = (byte) (buGuangHours);
		tempBuffer[i++] = (byte) (buGuangMinutes);

		tempBuffer[i++] = (byte) (tempRun);
		tempBuffer[i++] = (byte) (shouDongBuGuang);
		
		// Reverses the mapping in parseData, so a -1 read from a reply goes back out as 0.
		if(fengSuTiaoJie == -1)
			tempBuffer[i++] = 0;
		else
			tempBuffer[i++] = (byte) (fengSuTiaoJie);
	
		tempBuffer[i++] = (byte) (resetEBoard);
		tempBuffer[i++] = (byte) (lvXinTiShiReset);
		
		tempBuffer[i++] = (byte) (newWindRunHours);
		tempBuffer[i++] = (byte) (newWindRunMintues);
	
		
		tempBuffer[i++] = (byte) reserve19;
		
		// Byte 1 is set to the index where the checksum is stored.
		tempBuffer[1] = (byte) i;
		tempBuffer[i] = (byte) Utilities.makeSum(
				CommonCode.byteArray2IntArray(tempBuffer), 1,
				tempBuffer[1] - 1);

		byte[] retbuf = new byte[i + 1];
		System.arraycopy(tempBuffer, 0, retbuf, 0, i + 1);
		return retbuf;
	}

	@Override
	public int parseData(byte[] data) {
		int i = 0, ret = 0;
		int[] intBuf;
		intBuf = CommonCode.byteArray2IntArray(data);

		// Each check returns its own code, and no field is touched until every check has passed.
		if ((ret = CommonCode.findSyncHead(intBuf)) != 0) {
			return ret;
		} else if (intBuf[1] < head.frameHeadLen) {
			return emRetCode.CONTROLLER_BytesBufErr.getIntVlue();
		}

		if ((ret = CommonCode
				.checkBrandIdAndDeviceType(
						intBuf,
						emBrandID.BRANDID_FengYunJing.getIntVlue(),
						emDeviceType.DEVICETYPE_GreenControl.getIntVlue())) != 0) {
			return ret;
		} else if (intBuf[1] + 1 > intBuf.length) {
			return emRetCode.CONTROLLER_BytesBufDatLost.getIntVlue();
		}

		if ((ret = CommonCode.checkSum(intBuf)) != 0) {
			return ret;
		}

		int MainMsgType = intBuf[9];
		if ((ret = CommonCode.checkMsgType(MainMsgType)) != 0) {
			return ret;
		} else {
			ConvertInfo cInfo = new ConvertInfo();

			CommonCode.fillDeviceInfo(cInfo, intBuf);
		}

		if ((MainMsgType == emMessageType.MESSAGETYPE_DeviceControl
				.getIntVlue())
				|| (MainMsgType == emMessageType.MESSAGETYPE_DeviceQuery
						.getIntVlue())
				|| (MainMsgType == emMessageType.MESSAGETYPE_DeviceReportedWithAnswer
						.getIntVlue())) {
			// Byte 1 must equal frameHeadLen+28 (old) or frameHeadLen+30 (new); any other length
			// is rejected before any field is written.
			if((intBuf[1] + 1) == (head.frameHeadLen + msgContentOfQueryLenOld)){
				this.devSubType = 0;
			}else if((intBuf[1] + 1) == (head.frameHeadLen + msgContentOfQueryLenNew)){
				this.devSubType = 1;
			}else{
				return emRetCode.CONTROLLER_BytesBufDatLost.getIntVlue();
			}
			
			i = head.frameHeadLen - 1;
			
			this.reserve0 = intBuf[i++];
			this.power = intBuf[i++];
			this.onHours = intBuf[i++];
			this.onMinutes = intBuf[i++];
			
			this.waterHours = intBuf[i++];
			this.waterMinutes = intBuf[i++];
			this.waterIntervalDays = intBuf[i++];
			this.shaJunHours = intBuf[i++];
			this.shaJunMinutes = intBuf[i++];
			this.shaJunIntervalDays = intBuf[i++];
			this.buGuangHours = intBuf[i++];
			this.buGuangMinutes = intBuf[i++];
			this.tempRun = intBuf[i++];
			this.shouDongBuGuang = intBuf[i++];
			
			if(intBuf[i] == 0){//数据为0时记为-1
				this.fengSuTiaoJie = intBuf[i++] - 1;
			}else{
				this.fengSuTiaoJie = intBuf[i++];
			}
			
			// From here the reply layout differs from the control layout: it has no resetEBoard or
			// lvXinTiShiReset bytes, and it carries the sensor and status values instead.
			this.nowEnvTemperature = intBuf[i++];
			this.nowEnvWetness = intBuf[i++];
			
			// High byte first, unlike the control fields: bytes 0x01, 0x2C give 300.
			this.pm2_5 = (((intBuf[i] & 0xFF) << 8) + ((intBuf[i + 1] & 0xFF)));
			i += 2;
			
			this.airQuality = intBuf[i++];
			this.lvStatusAlert = intBuf[i++];
			this.waterStatus = intBuf[i++];
			this.shaJunStatus = intBuf[i++];
			this.buGuangStatus = intBuf[i++];
			this.jiaShiStatus = intBuf[i++];
			this.newWindStatus = intBuf[i++];
			this.fengSuStatus = intBuf[i++];
			this.anionStatus = intBuf[i++];
			
			// Only the longer frame carries the fresh-air run time; for old frames these two
			// fields keep their earlier values.
			if(this.devSubType == 1){//new
				this.newWindRunHours = intBuf[i++];
				this.newWindRunMintues = intBuf[i++];
			}
			
			this.reserve19 = intBuf[i++];
			
		} 
		else if (MainMsgType == emMessageType.MESSAGETYPE_DeviceAbnormalReported
				.getIntVlue()) {
			// Copies the bytes from index frameHeadLen up to the checksum at index intBuf[1],
			// which is left out. devSubType and the status fields are not changed.
			i = head.frameHeadLen;
			warningLength = (intBuf[1] - i);
			System.arraycopy(intBuf, i, warning, 0, warningLength);
		} else {
			return emRetCode.CONTROLLER_MsgTypErr.getIntVlue();
		}

		return 0;
	}

	@Override
	public int initWithObject(BaseDeviceObject object) {
		super.initWithObject(object);
		
		return 0;
	}
}
