/*
 * Holds a water purifier's state and converts it to and from the device's binary frames.
 * packageQueryData and packageControlData each set the message type on the shared head, copy it to
 * the front of a scratch buffer, append message content and a one-byte checksum, and return a copy
 * trimmed to the used length. parseData checks a received frame's sync head, length, brand and
 * device type, checksum and message type, then reads the content into the public fields. The
 * message type at byte 9 selects either the full 50-byte status layout or the shorter 18-byte
 * exception-only layout. The control frame's field order differs from both parsed layouts, so a
 * field's position in one says nothing about its position in another.
 */
package com.ixralin.ProtocolSDK.ixralin;

import com.ixralin.ProtocolSDK.BaseDeviceInterface;
import com.ixralin.ProtocolSDK.CommonCode;
import com.ixralin.ProtocolSDK.ConvertInfo;
import com.ixralin.ProtocolSDK.DeviceFrameHead;
import com.ixralin.ProtocolSDK.PubEnumDefine;
import com.ixralin.ProtocolSDK.Utilities;
import com.ixralin.protocol.device.BaseDeviceObject;
import com.ixralin.protocol.device.SmartAppliance;

public class WaterPurifier extends SmartAppliance implements BaseDeviceInterface{
	
	private static final long serialVersionUID = -8701061560204990402L;
	
	//reserve0，0。，Bit08-00000000，
	public int reserve0;
	//power，1，设备电源，1-开机；0-关机；Byte
	public int power;
	//wash，2，，操作指令，1-制水；2-冲洗 Byte
	public int wash;
	//timeOnEnable，3，定时启动控制，2-取消；1-启动；0-不改变
	public int timeOnEnable;
	//timeOnHour，4，定时启动时。。
	public int timeOnHour;
	//timeOnMinute，5，定时启动分。。
	public int timeOnMinute;
	//timeOnSecond，6，定时启动秒。。
	public int timeOnSecond;
	//timeOffEnable，7，定时关闭控制。2-取消；1-启动；0-不改变
	public int timeOffEnable;
	//timeOffHour，8，定时关闭时。。
	public int timeOffHour;
	//timeOffMinute，9，定时关闭分。。
	public int timeOffMinute;
	//timeOffSecond，10，定时关闭秒。。
	public int timeOffSecond;
	
	/*
     * control bit:
     * 1 RO  	0：解除报警	1：复位  (translate:0 release alarm, 1 reset)
     * 2 T3	0：解除报警	1：复位
     * 3 RO	0：解除报警	1：复位
     * 4 T1	0：解除报警	1：复位
     * 5 电离	0：解除报警	1：复位	
     * 6 NF		0：解除报警	1：复位
     * 7 Q100	0：解除报警	1：复位
     * 8 UF	      0：解除报警	1：复位
     */
	//filterReset1,11,控制,Bit01,1：RO滤芯复位；0：不改变,bool.
	public boolean filterReset1;
    //filterReset2,11,控制,Bit02,1:T3滤芯复位；0：不改变,bool
	public boolean filterReset2;
    //filterReset3,11,控制,Bit03,1：RO滤芯复位；0：不改变,bool
	public boolean filterReset3;
    //filterReset4,11,控制,Bit04,1：T1滤芯复位；0：不改变,bool
	public boolean filterReset4;
    //filterReset5,11,控制,Bit05,1：电离滤芯复位；0：不改变,bool
	public boolean filterReset5;
    //filterReset6,11,控制,Bit06,1：NF滤芯复位；0：不改变,bool
	public boolean filterReset6;
	//filterReset7,11,控制,Bit07,1：Q100滤芯复位；0：不改变,bool
	public boolean filterReset7;
	//filterReset8,11,控制,Bit08,1:UF滤芯复位；0：不改变,bool
	public boolean filterReset8;

		
	//toWater，3，出水控制：1制水 0不制水,Byte
	public int toWater;
	//reserve12，12，保留,Bit16-12345678
	public int reserve12;
	//toCool，制冷出水:-1制冷出水 0不制冷出水,Byte
	public int toCool;
	//toHot，加热出水:-1加热出水 0不加热出水,byte
	public int toHot;
	//14,Reserve,保留,Bit32-12345678
	public int reserve14;
	//15,Reserve,保留,Bit40-12345678
	public int reserve15;
	/**
	 * lifetime1,15,寿命,Bit41-ROT4,按自然份数统计0-100,Byte
	 * lifetime2,16,寿命,Bit42-ROT3,同上.
	 * lifetime3,17,寿命,Bit43-RORO,同上.
	 * lifetime4,18,寿命,Bit44-ROT1,同上.
	 * lifetime5,19,寿命,Bit45-电离滤芯/阻垢滤芯,同上.
	 * lifetime6,20,寿命,Bit46-NF,同上.
	 * lifetime7,21,寿命,Bit47-Q100,同上.
	 * lifetime8,22,寿命,Bit48-UF,同上.
	*/
	public int filterLifetime1;
	/**
	 * Filled only by parseData, one byte each in order after toHot, and never written into control
	 * frames.
	 */
	public int filterLifetime2;
	public int filterLifetime3;
	public int filterLifetime4;
	public int filterLifetime5;
	public int filterLifetime6;
	public int filterLifetime7;
	public int filterLifetime8;
	//rawWaterTDS,23,原水TDS,
	public int rawWaterTDS;
	//pureWaterTDS,25,纯水TDS,
	public int pureWaterTDS;
	//pureWaterFlow,27,纯水流量,
	public int pureWaterFlow;
	//todayPureWaterUsed,29,今日出水量,
	public int todayPureWaterUsed;
	//rawWaterPress,31,原水压力,
	public int rawWaterPress;
	
	
	//tdsException,33,Bit01-原水tds超出设定报警.1:异常 0:正常
	public int tdsException;
	//waterPumpException,34,Bit02-原水泵异常.1:异常 0:正常
	public int waterPumpException;
	//flowmeterException,35,Bit03-流量计异常.1:异常 0:正常
	public int flowmeterException;
	//highPressureValveException,36,Bit04-高压阀异常.1:异常 0:正常
	public int highPressureValveException;
	//lowPressureValveException,37,Bit05-低压阀阀异常.1:异常 0:正常
	public int lowPressureValveException;
	//leakWaterException,38,Bit06-漏水异常.1:异常 0:正常
	public int leakWaterException;
	//fullWaterException,39,Bit07-满水.1:异常 0:正常
	public int fullWaterException;
	//inWaterValveException,40,Bit08-进水阀异常.1:异常 0:正常
	public int inWaterValveException;
	
	
	//washValveException,41,Bit09-清洗阀异常.1:异常 0:正常
	public int washValveException;
	//coolException,42,Bit10-制冷异常.1:异常 0:正常
	public int coolException;
	//hotException,43,Bit11-加热异常.1:异常 0:正常
	public int hotException;
	//outException,44,Bit12-出水阀异常.1:异常 0:正常
	public int outException;
	//makeWaterException,45,Bit13-制水异常.1:异常 0:正常
	public int makeWaterException;
	//leakWater,46,Bit 14-漏水.1:异常 0:正常
	public int leakWater;
	/**
	 * Read from the byte after leakWater in both parsed layouts and never written into control
	 * frames.
	 */
	public int reserve47;
	//reserve48,48,保留,Bit 16-12345678
	public int reserve48;
	//reserve49,49,保留,Bit 18-12345678
	public int reserve49;
	
	int [] warning = new int[200];
	int warningLength;
	//约定的字段长度
	final byte msgContentOfQueryLen = 50;
	/**
	 * Eighteen bytes is reserve0 plus the seventeen exception bytes; the query length of 50 is
	 * fifteen single-byte fields, eight lifetimes, five two-byte readings and the same seventeen
	 * exception bytes.
	 */
	final byte msgContentOfAbnormalReportLen = 18;
	
	/**
	 * Shared by both package methods, each of which sets the message type on it before copying it
	 * into the buffer, so the type and length last set on it carry over between calls.
	 */
	DeviceFrameHead head = new DeviceFrameHead(PubEnumDefine.emBrandID.BRANDID_IxraLin.getIntVlue(),
			 PubEnumDefine.emDeviceType.DEVICETYPE_WaterPurifier.getIntVlue());
	
	@Override
	//包装查询命令数据
	public byte[] packageQueryData() {
		
		 // Scratch buffer larger than any frame built here; the result is trimmed to Index + 1
		 // bytes before returning.
		 byte[] tempBuffer =  new byte[250];
	
		head.setMainMsgType(PubEnumDefine.emMessageType.MESSAGETYPE_DeviceQuery.getIntVlue());
		// A query carries no content beyond one byte, so the header's own length is recorded
		// before the header is copied.
		head.setFrameLen(head.frameHeadLen);
    

	    // Must follow the two setters above so the copied header carries the query type.
	    CommonCode.copyFrameHead(tempBuffer, head);

	    // 消息内容从第10字节开始
	    int Index = head.frameHeadLen -1;
	    // Content starts at index frameHeadLen - 1, and a query sends a single zero byte there;
	    // the checksum on the next line takes its range from byte 1, so the header copy must
	    // already have put the frame length there.
	    tempBuffer[Index++] = 0;
	    ///* 设置校验和  */
	    tempBuffer[Index] = (byte) Utilities.makeSum(CommonCode.byteArray2IntArray(tempBuffer),1, tempBuffer[1]-1);

	    // Index now points at the checksum, so Index + 1 bytes hold the header, the content and
	    // the checksum.
	    byte[] retbuf = new byte[Index+1];
	    System.arraycopy(tempBuffer, 0, retbuf, 0, Index+1);
		return retbuf;
	}

	/**
     * package control data to byte 实现方法
     */
	@Override
	public byte[]  packageControlData() {
		
		byte[] tempBuffer =  new byte[250];
		

		// Unlike the query, no length is set on the header here, because byte 1 is overwritten
		// with Index once the content is written.
		head.setMainMsgType(PubEnumDefine.emMessageType.MESSAGETYPE_DeviceControl.getIntVlue());

		CommonCode.copyFrameHead(tempBuffer, head);

		
		// Sixteen content bytes follow in control order; each (byte) cast keeps only the low 8
		// bits, so a value above 255 wraps.
		int Index = head.frameHeadLen -1;
		tempBuffer[Index++]= (byte) this.reserve0;
		tempBuffer[Index++]= (byte) this.power;
		tempBuffer[Index++]= (byte) this.wash;
		tempBuffer[Index++]= (byte) this.timeOnEnable;
		tempBuffer[Index++]= (byte) this.timeOnHour;
		
		tempBuffer[Index++]= (byte) this.timeOnMinute;
		tempBuffer[Index++]= (byte) this.timeOnSecond;
		tempBuffer[Index++]= (byte) this.timeOffEnable;
		
		tempBuffer[Index++]= (byte) this.timeOffHour;
		tempBuffer[Index++]= (byte) this.timeOffMinute;
		tempBuffer[Index++]= (byte) this.timeOffSecond;
		

		// Packs the eight reset flags into one byte, filterReset1 as bit 0 up to filterReset8 as
		// bit 7; for example, resets 1 and 4 give 0x01 | 0x08 = 0x09.
		int filterResetBits = 0;
		filterResetBits |= this.filterReset1?1:0;
		filterResetBits |= this.filterReset2?2:0;
		filterResetBits |= this.filterReset3?4:0;
		filterResetBits |= this.filterReset4?8:0;
		filterResetBits |= this.filterReset5?0x10:0;
		filterResetBits |= this.filterReset6?0x20:0;
		filterResetBits |= this.filterReset7?0x40:0;
		filterResetBits |= this.filterReset8?0x80:0;
		tempBuffer[Index++]=(byte) filterResetBits;
		// toWater is not written into control frames; only parseData sets it.
		tempBuffer[Index++]= (byte) this.toCool;
		tempBuffer[Index++]= (byte) this.toHot;
		tempBuffer[Index++]= (byte) this.reserve14;
		tempBuffer[Index++]= (byte) this.reserve15;
		
		// 帧长度，校验和
		tempBuffer[1]= (byte)Index;
		// The checksum range is derived from byte 1, which is set to Index on the line above, so
		// the length must be stored before summing; with 16 content bytes Index equals
		// frameHeadLen + 15.
		tempBuffer[Index]= (byte) Utilities.makeSum(CommonCode.byteArray2IntArray(tempBuffer),1, tempBuffer[1]-1);

	    // The returned frame is Index + 1 bytes, matching parseData, which needs byte 1 plus one
	    // to fit in the received array.
	    byte[] retbuf = new byte[Index+1];
	    System.arraycopy(tempBuffer, 0, retbuf, 0, Index+1);
		return retbuf;
	}

	
	
	/**
	 * 对返回命令帧的解析
	 * @return 0成功
	 */
	@Override
	public int parseData(byte[] data) {
		int ret = 0;
		int[] intBuf = CommonCode.byteArray2IntArray(data);
	    // Each check returns its nonzero code at once, so fields change only after every check has
	    // passed and the content length for the message type is confirmed.
	    if ((ret = CommonCode.findSyncHead(intBuf)) !=0 )
	        return ret;
	    // Byte 1 holds the index of the checksum byte, so a complete frame is frameLen + 1 bytes
	    // long.
	    int frameLen = intBuf[1];
	    if (frameLen < head.frameHeadLen){
	        return PubEnumDefine.emRetCode.CONTROLLER_BytesBufErr.getIntVlue();
	    }
	    if ((ret = CommonCode.checkBrandIdAndDeviceType (intBuf,
	                                        PubEnumDefine.emBrandID.BRANDID_IxraLin.getIntVlue(),
	                                        PubEnumDefine.emDeviceType.DEVICETYPE_WaterPurifier.getIntVlue())) !=0 )
	        return ret;
	    if (intBuf[1]+1>intBuf.length){
	        return PubEnumDefine.emRetCode.CONTROLLER_BytesBufDatLost.getIntVlue();
	    }
	    // Runs only once the array is known to hold frameLen + 1 bytes.
	    if ((ret = CommonCode.checkSum(intBuf)) !=0 )
	        return ret;
	    // The main message type sits at byte 9 and selects which content layout follows.
	    int MainMsgType = intBuf[9];
	    if ((ret = CommonCode.checkMsgType(MainMsgType)) !=0)
	        return ret;

	    ConvertInfo cInfo = new ConvertInfo();
	    CommonCode.fillDeviceInfo(cInfo,intBuf);
	    
	    // Control, query and answered-report frames all carry the full 50-byte status layout.
	    if(MainMsgType == PubEnumDefine.emMessageType.MESSAGETYPE_DeviceControl.getIntVlue() ||
	    		MainMsgType == PubEnumDefine.emMessageType.MESSAGETYPE_DeviceQuery.getIntVlue()||
	    		MainMsgType == PubEnumDefine.emMessageType.MESSAGETYPE_DeviceReportedWithAnswer.getIntVlue())
	    {
		    // Requires frameLen >= frameHeadLen + 49, so the last content byte read, at
		    // frameHeadLen + 48, lies before the checksum.
		    if(intBuf[1]+1 < head.frameHeadLen + msgContentOfQueryLen)
		    	return PubEnumDefine.emRetCode.CONTROLLER_BytesBufDatLost.getIntVlue();
		    
		    int temp = head.frameHeadLen - 1;
		    this.reserve0 = intBuf[temp++];
		    this.power = intBuf[temp++];
		    this.wash = intBuf[temp++]; 
		    // This layout differs from packageControlData: toWater follows wash here, reserve12
		    // comes before toCool, and there is no filter reset byte, so indexes cannot be shared
		    // between the two.
		    this.toWater = intBuf[temp++];
		    this.timeOnEnable = intBuf[temp++];
		    this.timeOnHour = intBuf[temp++];
		    this.timeOnMinute = intBuf[temp++];
		    this.timeOnSecond = intBuf[temp++];
		    this.timeOffEnable = intBuf[temp++];
		    this.timeOffHour = intBuf[temp++];
		    this.timeOffMinute = intBuf[temp++];
		    this.timeOffSecond = intBuf[temp++];
		    this.reserve12= intBuf[temp++];
		    this.toCool= intBuf[temp++];
		    this.toHot = intBuf[temp++];
		    
		    this.filterLifetime1= intBuf[temp++];
		    this.filterLifetime2= intBuf[temp++];
		    this.filterLifetime3= intBuf[temp++];
		    this.filterLifetime4= intBuf[temp++];
		    this.filterLifetime5= intBuf[temp++];
		    this.filterLifetime6= intBuf[temp++];
		    this.filterLifetime7= intBuf[temp++];
		    this.filterLifetime8= intBuf[temp++];
		    
		    // Two-byte values are little-endian, low byte first; bytes 0x2C then 0x01 give 0x012C
		    // = 300.
		    this.rawWaterTDS= (((intBuf[temp+1] & 0x00FF)<<8) | intBuf[temp]);
		    temp += 2;
		    this.pureWaterTDS= (((intBuf[temp+1] & 0x00FF)<<8) | intBuf[temp]);
		    temp += 2;
		    this.pureWaterFlow= (((intBuf[temp+1] & 0x00FF)<<8) | intBuf[temp]);
		    temp += 2;
		    this.todayPureWaterUsed= (((intBuf[temp+1] & 0x00FF)<<8) | intBuf[temp]);
		    temp += 2;
		    this.rawWaterPress= (((intBuf[temp+1] & 0x00FF)<<8) | intBuf[temp]);
		    temp += 2;
		    
		    // Seventeen exception bytes, one value per byte rather than packed bits, end the
		    // 50-byte content.
		    this.tdsException= intBuf[temp++];
		    this.waterPumpException= intBuf[temp++];
		    this.flowmeterException= intBuf[temp++];
		    this.highPressureValveException= intBuf[temp++];
		    this.lowPressureValveException= intBuf[temp++];
		    this.leakWaterException= intBuf[temp++];
		    this.fullWaterException= intBuf[temp++];
		    this.inWaterValveException= intBuf[temp++];
		    this.washValveException= intBuf[temp++];
		    this.coolException= intBuf[temp++];
		    this.hotException= intBuf[temp++];
		    this.outException= intBuf[temp++];
		    this.makeWaterException= intBuf[temp++];
		    this.leakWater= intBuf[temp++];
		    this.reserve47= intBuf[temp++];
		    this.reserve48= intBuf[temp++];
		    this.reserve49= intBuf[temp++];      
	    }
	    else if(MainMsgType == PubEnumDefine.emMessageType.MESSAGETYPE_DeviceAbnormalReported.getIntVlue())
	    {
	    	// This report carries only reserve0 and the exception bytes, 18 in all; power, timers,
	    	// lifetimes and readings keep their values from the last full parse.
	    	if(intBuf[1]+1 < head.frameHeadLen + msgContentOfAbnormalReportLen)
	    		return PubEnumDefine.emRetCode.CONTROLLER_BytesBufDatLost.getIntVlue();
	    	
	    	int temp = head.frameHeadLen - 1;
	    	this.reserve0 = intBuf[temp++];
	    	
	    	this.tdsException= intBuf[temp++];
	    	this.waterPumpException= intBuf[temp++];
	    	this.flowmeterException= intBuf[temp++];
	    	this.highPressureValveException= intBuf[temp++];
	    	this.lowPressureValveException= intBuf[temp++];
	    	this.leakWaterException= intBuf[temp++];
	    	this.fullWaterException= intBuf[temp++];
	    	this.inWaterValveException= intBuf[temp++];
	    	this.washValveException= intBuf[temp++];
	    	this.coolException= intBuf[temp++];
	    	this.hotException= intBuf[temp++];
	    	this.outException= intBuf[temp++];
	    	this.makeWaterException= intBuf[temp++];
	    	this.leakWater= intBuf[temp++];
	    	this.reserve47= intBuf[temp++];
	    	this.reserve48= intBuf[temp++];
	    	this.reserve49= intBuf[temp++];
	    	
	    }
	    else
	    {
	    	// Any other type that passed checkMsgType is rejected here without changing any field.
	    	return PubEnumDefine.emRetCode.CONTROLLER_MsgTypErr.getIntVlue();
	    }
		// 0 means the frame was accepted and the fields updated.
		return 0;
	}
	
	
	@Override
	public int initWithObject(BaseDeviceObject object) {
		// Returns 0 whatever the superclass call does; no purifier-specific fields are copied in
		// this method.
		super.initWithObject(object);
		return 0;
	}
}
