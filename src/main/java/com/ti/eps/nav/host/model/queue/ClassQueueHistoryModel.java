/*
 * Keeps a class period's queue and history of file actions as a read-only Swing table model whose
 * rows mirror the queueHistory list index for index, with row 0 holding the unsolicited entry.
 * loadClassHistory saves the previous period, resets both, adds the unsolicited row, then parses
 * each line of the period's history.log into an element. Queued elements (state 0) are inserted at
 * row 1 and others appended. Recipient updates record a per-user status, and a non-activity
 * element moves to history (state 1) once countComplete reaches its recipient count.
 * saveClassHistory stamps every remaining element as history and rewrites the file.
 */
package com.ti.eps.nav.host.model.queue;

import com.ti.eps.calc.dbus.DeviceString;
import com.ti.eps.io.CsvPrintWriter;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.utilities.GuiUtils;
import com.ti.eps.nav.host.model.roster.ClassPeriod;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

public class ClassQueueHistoryModel extends DefaultTableModel
{
    private static final Logger          LOG = Logger.getLogger("ClassQueueHistoryModel");
	/**
	 * Parallel to the table rows: element i is shown in row i, so every insert or removal must
	 * touch both at the same position.
	 */
	private ArrayList    queueHistory = new ArrayList();
    /**
     * Path of the current period's history.log; null or shorter than 3 characters means there is
     * nothing to save.
     */
    private String       historyFile;
    private ClassPeriod  currentClassPeriod;
    private ListSelectionModel selectionModel;
    public static final int COL_ACTION_IMAGE = 0;
    public static final int COL_NAME = 1;
    public static final int COL_STATUS = 2;
    
    /**
     * Three columns: icon, name, status.
     */
    private static int COL_COUNT = COL_STATUS+1;
    
    public ClassQueueHistoryModel(ListSelectionModel selectionModel)
    {
        this.selectionModel = selectionModel;
        init();
    }
    
    private void init()
    {
        // Header order must match the COL_ indexes above.
        addColumn(MessageUtils.lookupMessage("classQueueHistory.column.0.label"));      //Image Column
        addColumn(MessageUtils.lookupMessage("classQueueHistory.column.1.label"));      //Name Column
        addColumn(MessageUtils.lookupMessage("classQueueHistory.column.2.label"));      //Status Column
    }
    private void addUnsolicted(ClassPeriod currentClassPeriod)
    {
        if(currentClassPeriod == null) return;
        File location = Application.getInstance().getPropertyManager().getUnsolicitedFileLocation(currentClassPeriod);
        // The unsolicited entry has id -1, an empty recipient list and state 0; it goes in first
        // on an emptied list, so it sits at index 0, which saveClassHistory skips and
        // incrementUnsolicited relies on.
        ClassQueueHistoryElement qh = new ClassQueueHistoryElement(-1,"Unsolicited",location.getPath(),new ArrayList(),0);
        this.queueHistory.add(qh);
        Object[] newRow = new Object[COL_COUNT];
        newRow[COL_ACTION_IMAGE] = GuiUtils.createImageIcon(MessageUtils.lookupMessage("classQueueHistory.unsolicited.icon"));;
        newRow[COL_NAME] = MessageUtils.lookupMessage("classQueueHistory.unsolicited.label");
        newRow[COL_STATUS] = "";
        super.addRow(newRow);
        
    }
    
    public synchronized void incrementUnsolicited(String hostFile,String userName)
    {
        // Assumes index 0 is the unsolicited entry; each call adds a "hostFile -> user" entry with
        // status 2, and the status cell shows countComplete in parentheses, e.g. "(4)".
        ClassQueueHistoryElement qh = (ClassQueueHistoryElement)queueHistory.get(0);
        qh.updateUserStatus(hostFile+" -> "+userName,2);
        Integer unsolicitedCount = qh.countComplete();
        setValueAt("("+unsolicitedCount+")",0,COL_STATUS);
        this.fireTableCellUpdated(0,COL_NAME);
    }
    
    public void clearQueueHistory()
    {
        clearModel();
        queueHistory.clear();
        // Saving right after the clear rewrites the history file with no entries, then a fresh
        // unsolicited row is added for the selected period.
        saveClassHistory();
        addUnsolicted(Application.getInstance().getAppSelectionManager().getSelectedClassPeriod());
    }
    
    public void removeHistoryElement(ClassQueueHistoryElement qhe)
    {
        // The element's list index is also its row index.
        int index = queueHistory.indexOf(qhe);
        removeRow(index);
        queueHistory.remove(qhe);
        
    }
   
    private void clearModel()
    {
        try
        {
            // Removes from the last row down so earlier indexes do not shift; a runtime failure
            // stops the loop and is only logged.
            for (int i = getRowCount()-1; i >= 0; i--)
                removeRow(i);
        }
        catch(RuntimeException e){
           LOG.finest("ClearModel exception at "+e.getMessage());
        }
    }

    public synchronized void loadClassHistory(ClassPeriod cp)
    {
        try
        {
            // Saves the outgoing period first, because once the list is cleared a save would write
            // no entries to its file.
            saveClassHistory();
            queueHistory.clear();
            clearModel();
            BufferedReader csvfile;
            String line;
            // With a null period the model and list stay empty, with no unsolicited row.
            if(cp == null) return;
            currentClassPeriod = cp;
            addUnsolicted(cp);
            LOG.finest("Loading class history for:" + cp);
            // The path is the data directory, period name, then history.log.
            historyFile = Application.getInstance().getDataDirectory() + File.separator + cp.getName().getName() + File.separator
                    + "history.log";
            LOG.finest("History file:" + historyFile);
            // A missing file throws here and is only logged, so a new period shows just the
            // unsolicited row.
            csvfile = new BufferedReader(new FileReader(historyFile));
            // Each line is parsed on its own; a bad line is dropped by addRow(String) without
            // stopping the loop.
            while ((line = csvfile.readLine()) != null)
                addRow(line);
            csvfile.close();

        }
        catch (Exception except)
        {
            
            LOG.fine("Exception occurred while loading:" + historyFile+"\n"+except.getMessage());
        }

    }
    
    private void addRow(String elementString)
    {
        try{
            // Parses one CSV line and refreshes its status before it is placed; failures are
            // logged as warnings.
            ClassQueueHistoryElement qhe = ClassQueueHistoryElement.fromRowString(elementString);
            qhe.updateStatus();
            addRow(qhe);
        }catch(Exception e){
            LOG.log(Level.WARNING,"Exception occured while parsing the history log file:", e);
        }
                
    }

    public synchronized void saveClassHistory()
    {
        try
        {
            // Nothing to save until loadClassHistory has set a path.
            if(historyFile == null || historyFile.length() < 3) return;
            LOG.finest("Saving class history for:"+historyFile);
            // If the period was dropped from the roster, the path is cleared so later saves return
            // here instead of recreating its file.
            if(!Application.getInstance().getHostModelManager().getRoster().getClassPeriods().contains(currentClassPeriod))
            {
                LOG.finest("Class Period is no longer available, cannot save class history for:"+currentClassPeriod.getName().getName() );
                historyFile =  null;
                return;
            }
            File f = new java.io.File(historyFile);
            File dir = new java.io.File(f.getParent());
            // Creates the period directory if needed so the FileOutputStream can open the file.
            dir.mkdirs();
            FileOutputStream fos = new FileOutputStream(historyFile);
            CsvPrintWriter pw = new CsvPrintWriter(fos, true);
            // Starts at 1 to skip the unsolicited entry, which is never written.
            for (int i = 1; i < queueHistory.size(); i++)
            {
                ClassQueueHistoryElement qhe = (ClassQueueHistoryElement) queueHistory.get(i);
                // Anything still queued is moved to history on save: stamped with the current
                // date, set to state 1 and given the ghost icon.
                if(qhe.getState() != 1)
                {
                    qhe.setAddedToHistory(new Date());
                    qhe.setState(1);
                    setValueAt(getIcon(qhe.getState(),qhe.getAction()),i, COL_ACTION_IMAGE);
                }
                    
                qhe.write(pw);
            }
           
            pw.flush();
            pw.close();
            fos.close();
            fos = null;
            // Repaints the whole table because icons may have changed in any row.
            fireTableDataChanged();
        }
        catch(FileNotFoundException fe)
        {
            LOG.fine(	"File Not found Exception while saving class history"+fe.getMessage());
           
        }catch(Exception e){
        	LOG.fine(	"Exception while saving class history"+e.getMessage());
        }
    }
    private ImageIcon getIcon(int state,String elementName)
    {
        String lookup;
        // State 1 (history) uses the "<prefix>.ghostIcon" message key, any other state
        // "<prefix>.icon"; the looked-up text names the image to load.
        if(state == 1)
            lookup = elementName+".ghostIcon";
        else
            lookup = elementName+".icon";
        return GuiUtils.createImageIcon(MessageUtils.lookupMessage(lookup));
    }
    
    private ImageIcon getIcon(int state,int action)
    {
        String icon = null;
        ImageIcon imageIcon;
       // Action codes match ParticipantQueueItem: 0 send, 1 collect, 2 delete, 3 activity, 4
       // autoLogin; any other code gets no icon.
       switch(action)
       {
       case 0:
           imageIcon = getIcon( state, "classQueueHistory.send");
           break;
       case 1:
           imageIcon = getIcon(state,"classQueueHistory.collect");
           break;
           
       case 2:
           imageIcon = getIcon(state,"classQueueHistory.delete");
           break;
           
       case 3:
           imageIcon = getIcon(state,"classQueueHistory.activity");
           break;
           
       case 4:
           imageIcon = getIcon(state,"classQueueHistory.autoLogin");
           break;
           
       default:
           imageIcon = null;
           break;
       }
       
       return imageIcon;
    }
    /**
     * Adds an element and its row to the model. Queued elements are inserted
     * at {@code QUEUE_INDEX}, all others are appended. A single selection is
     * kept on the same element.
     * 
     * @param qhe
     *            the element to add
     * @return always 0
     */
    public int addRow(ClassQueueHistoryElement qhe)
    {
       
        int index = 0;
        Object selectedElement = null;
        // Remembers the selected element only for a single-row selection, since an insert at
        // QUEUE_INDEX shifts rows; e.g. with row 3 selected, a queued insert at row 1 moves that
        // element to row 4, where it is reselected.
        index = selectionModel.getMinSelectionIndex();

        if ((index == selectionModel.getMaxSelectionIndex()) && (index != -1))
        {
            selectedElement = queueHistory.get(index);
        }

        int state = qhe.getState();
        // Queued elements go to the top of the queue section and get their queue timestamp; others
        // are appended after the existing rows.
        if(state == 0)
        {
            qhe.setAddedToQueue(new Date());
            queueHistory.add(QUEUE_INDEX,qhe);
        }
        else
            queueHistory.add(qhe);
        
        Object newRow[] = new Object[COL_COUNT];
        newRow[COL_ACTION_IMAGE] = getIcon(state,qhe.getAction());
        newRow[COL_NAME] = formatDisplayName(qhe.getDisplayName());
        newRow[COL_STATUS] = qhe.getStatus();
        // Cleared before the insert so only the reselection below decides what ends up selected.
        selectionModel.clearSelection();
        if(state == 0)
            insertRow(QUEUE_INDEX,newRow);
        else
            super.addRow(newRow);
        if (selectedElement != null)
        {
            index = queueHistory.indexOf(selectedElement);
            selectionModel.addSelectionInterval(index, index);
        }
        return 0;
    }

    final static private int QUEUE_INDEX = 1 ; //queued elements go right after the unsolicited entry in row 0
    /**
     * Same placement and selection handling as addRow(ClassQueueHistoryElement), done once for the
     * whole list; several queued elements end up in reverse order, since each is inserted at row
     * 1.
     */
    public void addRows(List rows)
    {
        int index=0;
        Object selectedElement = null;
        index = selectionModel.getMinSelectionIndex();
        
        if ((index == selectionModel.getMaxSelectionIndex()) && (index != -1))
        {
            selectedElement = queueHistory.get(index);
        }
        selectionModel.clearSelection();
        Iterator it = rows.iterator();
        ClassQueueHistoryElement qhe;
        while(it.hasNext())
        {
            qhe =(ClassQueueHistoryElement) it.next();
            int state = qhe.getState();
            if(state == 0)
            {
                qhe.setAddedToQueue(new Date());
                queueHistory.add(QUEUE_INDEX,qhe);
            }
            else
                queueHistory.add(qhe);
           
            Object newRow[] = new Object[COL_COUNT];
            newRow[COL_ACTION_IMAGE] = getIcon(state,qhe.getAction());
            newRow[COL_NAME] = formatDisplayName(qhe.getDisplayName());
            newRow[COL_STATUS] = qhe.getStatus();
            if(state == 0)
                insertRow(QUEUE_INDEX,newRow);
            else
                super.addRow(newRow);

        }
        if (selectedElement != null)
        {
            index = queueHistory.indexOf(selectedElement);
            selectionModel.addSelectionInterval(index, index);
        }
        
    }

    
    /**
     * Marks the user with status 2; once countComplete equals the recipient count, any action
     * except 3 (activity) is moved to history. Unknown ids are ignored.
     */
    public void updateDoneRecipients(int elementId,String userName)
    {
        ClassQueueHistoryElement qhe = findByElementId(elementId);
        if(qhe == null)
            return;
        qhe.updateUserStatus(userName,2);
        if(qhe.getAction() != 3 && qhe.getRecipientList().size() == qhe.countComplete())
            setHistory(qhe);
       refreshModel(findRowIndex(elementId) );

    }
    
    /**
     * Same as above with a caller-given status; the history move still depends on countComplete.
     */
    public void updateDoneRecipients(int elementId,String userName,int state)
    {
        ClassQueueHistoryElement qhe = findByElementId(elementId);
        if(qhe == null)
            return;
        qhe.updateUserStatus(userName,state);
        if(qhe.getAction() != 3 && qhe.getRecipientList().size() == qhe.countComplete())
            setHistory(qhe);
       refreshModel(findRowIndex(elementId));
       
    }
    
    public boolean isStudentDone(int elementId, String userName)
    {
        ClassQueueHistoryElement qhe = findByElementId(elementId);
        if(qhe == null)
            return false;
        
        return qhe.getUserStatus(userName) == 2;
    }
    
    public void updateRecipients(int elementId,List recipients)
    {
        ClassQueueHistoryElement qhe = findByElementId(elementId);
        if(qhe == null)
            return;
        qhe.setRecipientList(recipients);
       refreshModel(findRowIndex(elementId));
    }
    
    public void setHistory(ClassQueueHistoryElement qhe)
    {
        qhe.setState(1);
        qhe.setAddedToHistory(new Date());
        // findRowIndex returns 0 when the id is missing, which points at the unsolicited row.
        int index = findRowIndex(qhe.getElementId());
        // Swaps in the ghost icon to match the state 1 set above.
        setValueAt(getIcon(1,qhe.getAction()),index,COL_ACTION_IMAGE);
        refreshModel(index);
        
    }
    
    public ClassQueueHistoryElement findByElementId(int id)
    {
        for(int i=0;i<queueHistory.size();i++)
        {
            // Linear scan; the first element with the id wins, including the unsolicited entry for
            // id -1.
            if(((ClassQueueHistoryElement)queueHistory.get(i)).getElementId() == id)
                return (ClassQueueHistoryElement)queueHistory.get(i);
        }
        
        return null;
    }
    
    public void refreshStatus(ClassQueueHistoryElement qhe)
    {
        int index = findRowIndex(qhe.getElementId());
        setValueAt(qhe.getStatus(),index,COL_STATUS);
        fireTableRowsUpdated(index,index);
    }
    
    public ClassQueueHistoryElement getHistoryElement(int index)
    {
        return (ClassQueueHistoryElement)queueHistory.get(index);
    }
    
    private int findRowIndex(int elementId)
    {
        // Same scan as findByElementId, but yields the row index, or 0 when nothing matches.
        for(int i=0;i<queueHistory.size();i++)
        	if(((ClassQueueHistoryElement) queueHistory.get(i)).getElementId() == elementId)
        		return i;
        return 0;
    }
    
    private void refreshModel(int row)
    {
        // Copies the element's current status text into the row and repaints only that row.
        ClassQueueHistoryElement qhe = (ClassQueueHistoryElement) queueHistory.get(row);
        setValueAt(qhe.getStatus(), row, COL_STATUS);
        fireTableRowsUpdated(row, row);
    }
    
    public boolean isCellEditable(int row, int col)
    {
        // Table editing is disabled for every cell.
        return false;
    }
    
    public ArrayList getQueueHistory()
    {
    	// Returns the list itself, not a copy; changes made through it do not update the table
    	// rows.
    	return queueHistory;
    }
    
    private Object formatDisplayName(Object name) {
    	// Device strings are shown in their ASCII form; any other name is shown as is.
    	if (name instanceof DeviceString) {
            return ((DeviceString)name).toAscii();
        } else   {
            return name;
        }
    }

}
