/*
 * Handles requests on attendance area-person links: listing and deleting them, choosing which
 * persons to add to an area, sending a text message, and pushing person data to the devices of
 * each linked area. Most actions read request parameters, pass them to the IAttAreaPersonBiz
 * business layer, and write a status code and message back through writerRetResult. syncPers
 * drives syncPerToDev once per device table. Each call reloads every selected link, finds the
 * area's devices, and sends one device command per person and table. The device's dataDownFlag
 * decides per character whether photos, face templates or fingerprints are sent.
 */
package com.zk.att.web;

import com.zk.att.biz.IAttAreaPersonBiz;
import com.zk.att.entity.AttAreaPerson;
import com.zk.att.entity.AttDevice;
import com.zk.att.entity.AttPerson;
import com.zk.att.util.AttCollectionUtils;
import com.zk.att.util.AttConstantUtils;
import com.zk.att.util.AttReadFileUtils;
import com.zk.base.entity.BaseArea;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.util.PageUtil;
import com.zk.common.web.ExportCrudAction;
import com.zk.pers.entity.PersBioTemplate;
import com.zk.pers.entity.PersCard;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@SuppressWarnings("serial")
@Controller
@Scope("prototype")
public class AttAreaPersonAction extends ExportCrudAction<AttAreaPerson, IAttAreaPersonBiz> {

	@Override
	public String getAll() {
		return super.getAll();
	}
	
	/**
	 * The selected ids go to the business layer's deleteUser first, then the inherited delete runs
	 * on the same id array; the LogDB annotation logs each deleted row by its person pin.
	 */
	@Override
	@SuppressWarnings("rawtypes")
	@LogDB(items = @LogDBItem(idsNameInReq = "ids", entityClass = "AttAreaPerson", entityFields = { "attPerson.person.pin" }))
	public String del() {
		((IAttAreaPersonBiz)biz).deleteUser(idsArr);
		return super.del();
	}
	
	/**选择适应区域的人员*/
	public String selectPers(){//选择适应区域的人员
        // Collects the ids of persons already linked to this area as one comma-separated string,
        // so the selection window can filter them out.
        String filterPersonIds = AttCollectionUtils.listToStr(((IAttAreaPersonBiz)biz).listAttPersonId(id), ",");
		request.setAttribute("areaId", id);
		// When no person is linked yet, the AttConstantUtils filter constant is passed instead, so
		// the page never gets an empty filter.
		request.setAttribute("filterPersonIds", "".equals(filterPersonIds) ? AttConstantUtils.Device.FILTER_PERSON_IDS : filterPersonIds);
	    return "winPage";
	}
	

	/**短信*/
	public String setUserSms(){//短信
	    return "setUserSms";
	}
	 
	
	/**
	 * Sends the four tables in a fixed order: user info, photo, face, then fingerprint. Each call
	 * reads the ids parameter again and loops over all devices. The result is written once, after
	 * all four calls return.
	 */
	public String syncPers(){
		syncPerToDev("DATA UPDATE", "USERINFO");
	    syncPerToDev("DATA UPDATE", "USERPIC");
	    
	    syncPerToDev("DATA UPDATE", "FACE");
	    syncPerToDev("DATA UPDATE", "FINGERTMP");
	    writerRetResult(retStr , msgStr);
	    return null;
	}
	
	
	/**将人员ID转换打区域归属*/
	public String convertPerIdToAttZones(Object perId, HttpServletRequest req) {
		// The HashSet merges repeated areas by equals and hashCode, so a person linked twice to
		// one area lists it once. Its order follows HashSet iteration, not the order of the query
		// result.
		Set<BaseArea> attAreaSet = new HashSet<BaseArea>();
		List<AttAreaPerson> attAreaPersonList = ((IAttAreaPersonBiz)biz).findBy("attPerson.id", Integer.valueOf(perId.toString()));
	    for (int j = 0; j < attAreaPersonList.size(); j++) {
	    	attAreaSet.add(attAreaPersonList.get(j).getAttArea());
	    }
	    // Joins the area names with commas, adding a comma only once a name is present. Areas "A"
	    // and "B" give "A,B"; a person with no links gives "".
	    String zoneNames = "";
	    for (BaseArea attArea : attAreaSet) {
	    	if (!"".equals(zoneNames)) {
		    	zoneNames += ",";
		    }
	    	zoneNames += attArea.getName();
	    }
	    return zoneNames;
	}
	
	
	
	/**为selectPers方法打添加*/
	public String addPersForArea() throws Exception{
	    String personIds = request.getParameter("personIds");
	    String deptIds = request.getParameter("deptIds");
	    // When the business layer returns false, the status becomes "400" with the localized
	    // failure message. Otherwise retStr and msgStr keep the values they already hold.
	    if (!((IAttAreaPersonBiz)biz).addPersForArea(personIds, id, deptIds)) {
	    	retStr = "400";
	    	msgStr = PageUtil.i18n("${common_op_failed}");
	    }
	    writerRetResult(retStr , msgStr);
	    return null;
	}
	
	
	
	/**为deleteUser方法打添加*/
	public String deleteUser() {
		// Calls super.del() directly, so the business layer's deleteUser step in the overridden
		// del is not run here.
		return super.del();
	}
	
	/**短信*/
	public String dataUserSms() throws Exception{//短信
	    String ids = request.getParameter("ids");
	    String tag = "254";//包括短信发送的标志 ,整型
	    String startTime = request.getParameter("startTime");
	    String msg = request.getParameter("msg");
	    String min = request.getParameter("min");
	    // A false result from the business layer is reported as "400" with the localized failure
	    // message, the same as in addPersForArea.
	    if (!((IAttAreaPersonBiz)biz).dataUserSms(ids, tag, startTime, msg , min)) {
	    	retStr = "400";
	    	msgStr = PageUtil.i18n("${common_op_failed}");
	    }
	    writerRetResult(retStr , msgStr);
	    return null;
	}
	
	
	/**功能 : 下载人员数据到区域下的设备当中*/
	public void syncPerToDev(String operate , String tableName){
		// The ids parameter is split on commas and each part is parsed as an integer; a part that
		// is not a number throws NumberFormatException.
		String[] idsArr = request.getParameter("ids").split(",");
		for (String id : idsArr) {
			AttAreaPerson attAreaPerson = ((IAttAreaPersonBiz)biz).get(Integer.parseInt(id));
	        // Each link is resolved to its area, and that area's device list is loaded, so one
	        // person is sent to every device in the area.
	        List<AttDevice> attDeviceList = ((IAttAreaPersonBiz)biz).listattDevice(attAreaPerson.getAttArea().getId());//查询区域下的设备
	        AttPerson attPersons = attAreaPerson.getAttPerson();
	        //取得表信息
	        for (AttDevice dev : attDeviceList) {
		        String cmd = "";
		        String pin = attPersons.getPerson().getPin(); //人员号
		        Set<PersBioTemplate> bioTemplateSet = attPersons.getPerson().getPersBioTemplateSet();
		        if (tableName.equals("USERINFO")) {
			        String name = attPersons.getPerson().getName();
			        Short pri = attPersons.getPerDevAuth();//用户权限
		            String passwd = attPersons.getPerson().getPersonPwd();
		  
			        List<PersCard> persCards = ((IAttAreaPersonBiz)biz).listPersCard(attPersons.getPerson());
			        String card = "";
			        // Only the first card returned by listPersCard is sent; a person with no card
			        // gets an empty Card field.
			        if (persCards.size() != 0) {
			        	card = persCards.get(0).getCardNo();
			        }

			        if (null == passwd) {
				            passwd = "";
			        }
			        String lastName = attPersons.getPerson().getLastName();
			            
			        // The last name is appended after "&". Name "Ana" with last name "Lee" gives
			        // "Ana&Lee", and a null name with "Lee" gives "&Lee"; with both null the name
			        // becomes "".
			        if (null != lastName) {
				            name = (null == name ? "" : name) + "&" + lastName;
			        }
			        
			        if (null == name) {
				            name = "";
			        }
		          
			        // The fields are tab-separated after the operation and table name, such as
			        // "DATA UPDATE USERINFO PIN=…".
			        cmd = String.format("%s %s PIN=%s\tName=%s\tPri=%d\tPasswd=%s\tCard=%s", 
			            		operate , tableName , pin , name , pri , passwd , card);
			//进行数据下载
			        ((IAttAreaPersonBiz)biz).sendDevCmd(dev, cmd, false);
		        } else if (tableName.equals("USERPIC")) {
			        // Character index 2 of dataDownFlag enables photos, index 1 face templates and
			        // index 0 fingerprints. For example, a flag of "110" sends face and
			        // fingerprint data but no photo.
			        if (null != attPersons.getPerson().getPhotoPath() && null != dev.getDataDownFlag() && "1".equals(dev.getDataDownFlag().substring(2, 3))) {
				          
			            // Only the part of the photo path before any "?" is read. Spaces are
			            // removed before Size is taken, so Size equals the length of the content
			            // that is sent.
			            String contont = AttReadFileUtils.GetImageStr(attPersons.getPerson().getPhotoPath().split("\\?")[0],attPersons.getPerson().getPin());
			            contont = contont.replaceAll(" ", "");
			            cmd = "DATA UPDATE USERPIC" + " " + "PIN=" + attPersons.getPerson().getPin() + "\tSize=" + contont.length() + "\tContent=" + contont;
			            ((IAttAreaPersonBiz)biz).sendDevCmd(dev, cmd, false);
			        }
		        } else if (tableName.equals("FACE")) {
			        for (PersBioTemplate pbt : bioTemplateSet) {
			            // Only face templates (bioType 2) are considered, and only when the
			            // device's face flag character is "1".
			            if (pbt.getBioType() == 2 && null != dev.getDataDownFlag() && dev.getDataDownFlag().substring(1, 2).equals("1")) {
				            
				            // A template is sent only when its version equals the device's face
				            // version. Version 7 uses the FACE table line with FID and TMP, and
				            // version 9 uses a BIODATA line with Type=2 and MajorVer=9. Any other
				            // version sends nothing.
				            if (pbt.getVersion().equals(dev.getFaceVersion())) {
				            	  if ("7".equals(pbt.getVersion())) {
							            cmd = String.format("%s %s PIN=%s\tFID=%d\tSIZE=%d\tVAILD=%d\tTMP=%s",operate , tableName , pin, pbt.getTemplateNoIndex(),
			                            		pbt.getTemplate().length(), pbt.getValidType(), pbt.getTemplate());
							            ((IAttAreaPersonBiz)biz).sendDevCmd(dev, cmd, false);
				              }else if ("9".equals(pbt.getVersion())) {
							            cmd = "DATA UPDATE BIODATA Pin=" + pin + "\tNo=0"
							                    + "\tIndex=" + pbt.getTemplateNoIndex() + "\tValid=1"
							                    + "\tDuress=0\tType=2\tMajorVer=9"
			                    				+ "\tMinorVer=0\tFormat=0\tTmp=" + pbt.getTemplate();
							            ((IAttAreaPersonBiz)biz).sendDevCmd(dev, cmd, false);
				              }
			                }
			           } 
			        }
		        } else if (tableName.equals("FINGERTMP")) {
		        	  for (PersBioTemplate pbt : bioTemplateSet) {
			            // Only fingerprint templates (bioType 1) whose templateNoIndex is 1 are
			            // sent, and FID carries templateNo.
			            if (null != dev.getDataDownFlag() && (dev.getDataDownFlag().substring(0, 1).equals("1")) && (pbt.getBioType() == 1) && (pbt.getTemplateNoIndex()== 1)) {
			                cmd = String.format("%s %s PIN=%s\tFID=%d\tSIZE=%d\tVAILD=%d\tTMP=%s", operate, tableName,
			                		pin, pbt.getTemplateNo(), pbt.getTemplate().length(), pbt.getValidType(), pbt.getTemplate());
			                ((IAttAreaPersonBiz)biz).sendDevCmd(dev, cmd, false);
			            }
		        	}
		        }
	        }
		}
	}
}
