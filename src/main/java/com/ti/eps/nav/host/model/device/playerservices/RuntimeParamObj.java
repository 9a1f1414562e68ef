package com.ti.eps.nav.host.model.device.playerservices;

/**
* Runtime parameters of a device file: memory type, device folder, stack type,
* stack echo, delete option, names, question order and classroom settings.
* A new RuntimeParamObj has RAM as memory type and sequential question order;
* the other values stay unset until their setters are called.
* Setting a null device folder selects the default folder "main".
*/
public class RuntimeParamObj {
    public static final int MEMORY_TYPE_RAM=0;
    /**
     * This value is stored in one byte; cast to byte it becomes -128, and getMemoryLocation then
     * returns -128, not 128.
     */
    public static final int MEMORY_TYPE_ARCHIVE=0x80;
    public static final int STACKTYPE_SELFASSES=0; // Self assessment
    public static final int STACKTYPE_EXAM=1; // An exam
    public static final boolean ECHO_ON=true;
    public static final boolean ECHO_OFF=false;
    public static final int NO_DELETE=0;
    public static final int DELETE_WITH_NOTICE=1;
    public static final int DELETE_WITHOUT_NOTICE=2;
    public static final String DEFAULT_DEVICE_FOLDER="main";
    public static final int QUESTION_ORDER_SEQUENTIAL=1;
    public static final int QUESTION_ORDER_RANDOM=2;

	Integer mStackType=null;
	Boolean mStackEcho=null;
	Integer mAutoDelete=null;
	String mdevicefolder=null;
	String mInternalName=null;
	String mFileName=null;
    /**
     * Stored as a byte, so setMemoryLocation keeps only the low 8 bits of its argument.
     */
    byte memType=0;
    int mQuestionOrder=QUESTION_ORDER_SEQUENTIAL;
    private boolean m_isLoginRequired = false;
    private boolean m_isSendToClassroom = false;
	
	public Byte getMemoryType()
	{
		return (new Byte(memType));
	}
	public void setMemoryType(byte b)
	{
		memType=b;
	}
	public int getMemoryLocation()
	{
		return getMemoryType().intValue();
	}
	public void setMemoryLocation(int i)
	{
		setMemoryType((byte)i);
	}
	
	public int getAssessmentType() {
		// Throws NullPointerException when the stack type was never set.
		return getStackType().intValue();
	}
	
	public void setAssessmentType(int i){
		setStackType(i);
	}
	
	public boolean getRequireDeviceLogin() {
		return (m_isLoginRequired);
	}
	
	public void setRequireDeviceLogin(boolean b) {
		m_isLoginRequired = b;
	}
	
	public int getQuestionOrder() {
		return mQuestionOrder;
	}
	
	public void setQuestionOrder(int i) {
		mQuestionOrder = i;
	}
	
	
	 public String getDeviceFolder()
	{
		return mdevicefolder;
	}
	 public void setDeviceFolder(String str)
	{
		if(str != null) {
			// Device folder names are cut to 8 characters; for example, "algebra12" becomes
			// "algebra1".
			if(str.length() > 8) str = str.substring(0,8);
			mdevicefolder=new String(str);
		}
		else
			mdevicefolder=new String(DEFAULT_DEVICE_FOLDER);
	}
	
	 public Integer getStackType()
	{
		return mStackType;
	}
	 public void setStackType(int i)
	{
		mStackType=new Integer(i);
	}
	
	 /**
	  * Stack echo, delete option and stack type return null until they are set.
	  */
	 public Boolean getStackEcho()
	{
		return mStackEcho;
	}
	
	 public void setStackEcho(boolean b)
	{
		mStackEcho=new Boolean(b);
	}
	
	 public Integer getDeleteOption()
	{
		return mAutoDelete;
	}
	 public void setDeleteOption(int i)
	{
		mAutoDelete=new Integer(i);
	}
	
	 public void setInternalName(String str)
	{
		if(str != null)
			mInternalName=new String(str);
		else
			mInternalName=null;
	}
	 public String getInternalName()
	{
		return (mInternalName);
	}
    public void setDeviceFileName(String str){
        setInternalName(str);
    }
    public String getDeviceFileName() {
        return (getInternalName());
    }
    public void setFileName(String str){
		if(str != null)
			mFileName=new String(str);
		else
			mFileName=null;
	}
   public String getFileName() {
		return (mFileName);
	}

    public RuntimeParamObj()
	{
		mStackType=null;
	   mStackEcho=null;
	   mAutoDelete=null;
	   mdevicefolder=null;
    	 mInternalName=null;
       mFileName=null;
       memType=0;
       mQuestionOrder=QUESTION_ORDER_SEQUENTIAL;
       m_isLoginRequired = false;
      m_isSendToClassroom = false;
    }

    /**
    Whether the runtime file object is meant to be sent to the classroom.
    */
    public boolean isSendToClassroom() {
      return m_isSendToClassroom;
    }
    public void setIsSendToClassroom(boolean flag) {
       m_isSendToClassroom = flag;
    }

}
