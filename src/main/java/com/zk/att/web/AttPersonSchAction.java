/*
 * Handles schedule records (AttPersonSch): edit turns one submitted form into a schedule per
 * selected person, each carrying the same shift set, and passes every one to coverAttPersonSch
 * together with lists to save, merge and delete that are written after the loop. getById and
 * convertToShiftNames turn a schedule's shifts into comma lists of ids or names for the page.
 */
package com.zk.att.web;

import com.zk.att.biz.IAttPersonSchBiz;
import com.zk.att.entity.AttPerson;
import com.zk.att.entity.AttPersonSch;
import com.zk.att.entity.AttShift;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.util.StringUtil;
import com.zk.common.web.CrudAction;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class AttPersonSchAction extends CrudAction<AttPersonSch, IAttPersonSchBiz>
{
	
	@Override
	public String getAll()
	{
		
		return super.getAll();
	}
	
    @Override
    @LogRequest(requestParams = "entity.startDate")
    public String edit()
    {
    	// Without shiftIds the schedules get an empty set; otherwise the listed shifts are loaded
    	// once and that one set object is given to every new schedule.
    	Set<AttShift> attShiftSet = new HashSet<AttShift>();
    	String attShiftIds = request.getParameter("shiftIds");
    	if(StringUtils.isNotBlank(attShiftIds))
    	{
    		attShiftSet = biz.listAttShiftSet(StringUtil.stringToList(attShiftIds));
    	}
    	
		if(null == entity.getId()) // 新增
		{
	    	String attPersonIds = request.getParameter("personIds");
	    	
	    	// The person count only sizes the three lists; personIds must be present on this path.
	    	int attPersonNumber = attPersonIds.split(",").length;
	    	
	    	List<AttPersonSch> saveAttPersonSchList = new ArrayList<AttPersonSch>(attPersonNumber);
	    	List<AttPersonSch> mergeAttPersonSchList = new ArrayList<AttPersonSch>(attPersonNumber);
	    	List<AttPersonSch> deleteAttPersonSchList = new ArrayList<AttPersonSch>(attPersonNumber);
	    	
	    	AttPersonSch attPersonSch = null;
			for (Integer personId : StringUtil.stringToList(attPersonIds))
			{
				// Each person gets a fresh schedule copying dates and schedule type from the
				// submitted entity.
				attPersonSch = new AttPersonSch();
				attPersonSch.setAttPerson(new AttPerson(personId));
				attPersonSch.setStartDate(entity.getStartDate());
				attPersonSch.setEndDate(entity.getEndDate());
				attPersonSch.setScheduleType(entity.getScheduleType());
				attPersonSch.setAttShiftSet(attShiftSet);
				
				// coverAttPersonSch fills the three lists passed in; they collect results across
				// all persons and are written only after the loop.
				biz.coverAttPersonSch(attPersonSch, saveAttPersonSchList, mergeAttPersonSchList, deleteAttPersonSchList);
			}
			// Merged schedules are saved in the same call as the new ones, and the save runs
			// before the deletions.
			saveAttPersonSchList.addAll(mergeAttPersonSchList);
			biz.save(saveAttPersonSchList); // 保存新增
			biz.delete(deleteAttPersonSchList); // 删除非排班内，同一考勤日覆盖人员上的排班
		}
		else // 更新
		{
			entity.setAttShiftSet(attShiftSet);
			// An edited schedule gets the new shift set and goes through coverAttPersonSch with
			// null lists.
			biz.coverAttPersonSch(entity, null, null, null);
		}
        // Both paths reply ok; null is returned in place of a view name.
        retStr = "ok";
        writerRetResult(retStr, msgStr);
        return null;
    }
    
    @Override
    @LogDB(items = { @LogDBItem(idsNameInReq = "ids", entityClass = "AttPersonSch", entityFields = { "id" }) })
    public String del()
    {
    	return super.del();
    }

    @Override
    public String getById()
    {	
    	if(null != id)
    	{
    		String attShiftIds = "";
    		entity = biz.get(id);
    		for (AttShift attShift : entity.getAttShiftSet())
			{
				attShiftIds += attShift.getId() + ",";
			}
    		// Shift ids are joined and the trailing comma cut, e.g. shifts 2 and 9 give "2,9"; a
    		// schedule with no shifts gives an empty string.
    		request.setAttribute("shiftIds", "".equals(attShiftIds) ? "" : attShiftIds.substring(0, attShiftIds.length() - 1));
    		request.setAttribute("editPage", true);
    	}
    	
    	return "editPage";
    }
    
	public String convertToShiftNames(Object PersonSchId, HttpServletRequest request)
	{
		String attShiftNames = "";
		// Loads the schedule by id on each call and joins its shift names the same way as getById
		// joins ids.
		for (AttShift attShift : biz.get(Integer.valueOf(PersonSchId.toString())).getAttShiftSet())
		{
			attShiftNames += attShift.getShiftName() + ",";
		}
		return "".equals(attShiftNames) ? "" : attShiftNames.substring(0, attShiftNames.length() - 1);
	}
	
	public void getAttShiftSchJson()
	{
		// Writes the biz layer's JSON for the schedule identified by id.
		printWriter(biz.getAttPersonSchJson(biz.get(id)));
	}
}
