/*
 * Binds a window's Cocoa controls to a FiltroDatos record in both directions, and keeps dependent
 * controls enabled or disabled to match the checkbox or radio matrix that governs them.
 * ponerFiltroDatos copies a record into the controls and then reruns the cambio handlers so
 * enablement matches the loaded values. crearFiltroDatos reads the controls back into a new
 * record. The cambio methods act as action handlers for the governing controls, and the presiono
 * methods open file or folder panels and put the chosen path into a text field. Every method
 * dereferences the control fields without checks, so they must be set before any method runs.
 */
import com.apple.cocoa.application.NSButton;
import com.apple.cocoa.application.NSCell;
import com.apple.cocoa.application.NSComboBox;
import com.apple.cocoa.application.NSMatrix;
import com.apple.cocoa.application.NSOpenPanel;
import com.apple.cocoa.application.NSPanel;
import com.apple.cocoa.application.NSSavePanel;
import com.apple.cocoa.application.NSSecureTextField;
import com.apple.cocoa.application.NSTextField;

public class DatosVentanaTask{
	NSComboBox genFrom, genStart, genMayor;
	NSSecureTextField forMailPassword;
	NSTextField bytes,genTexto,genTaskName,forMailEmail,forMailServer,forMailUser,forMailFrom;
	NSComboBox preAnd;
	/**
	 * In preconditions, a selected cell with tag 0 is read as "always" and tag 1 as conditional;
	 * forMailUseFrom uses tag 1 for "use the from address".
	 */
	NSMatrix preconditions,forMailUseFrom;
	NSButton deleteMail,mailSize,forMail;
	//Info a salvar del mail
	NSButton  savMailInfo,savTo,savFrom,savSubject,savDate,savSize,savUIDL,savAppend,savAppendNew,savAppendFolder,savEach,savEachFolder;
	NSComboBox savSeparator,savEachFilename;
	NSTextField savMailInfoFile,savAppendFilename,savEachFolderPath;
	/**
	 * With tag 1 the field and condition combos and the size checkbox are enabled, but the size
	 * group (genMayor, bytes, preAnd) is enabled only when mailSize is also checked; any other tag
	 * disables everything. For example, tag 1 with mailSize 0 enables genFrom, genStart and
	 * mailSize but leaves the size group off.
	 */
	public void cambioPreconditions(Object sender){
		NSCell cual = preconditions.selectedCell();
		int tag = cual.tag();
		boolean enable = false;
		if(tag == 1)
			enable = true;
		genFrom.setEnabled(enable);
		genStart.setEnabled(enable);
		mailSize.setEnabled(enable);
		if(enable)
			if(mailSize.intValue() == 1){
				genMayor.setEnabled(enable);
				bytes.setEnabled(enable);
				preAnd.setEnabled(enable);
			}
			else{
				genMayor.setEnabled(false);
				bytes.setEnabled(false);
				preAnd.setEnabled(false);
			}
		else{
			genMayor.setEnabled(enable);
			bytes.setEnabled(enable);
			preAnd.setEnabled(enable);
		}
	}
	/**
	 * Unlike cambioPreconditions, this consults only the size checkbox when switching the size
	 * comparison group.
	 */
	public void cambioMailSize(Object sender){
		boolean enable = false;
		if(mailSize.intValue() == 1)
			enable = true;
		genMayor.setEnabled(enable);
		bytes.setEnabled(enable);
		preAnd.setEnabled(enable);
	}
	public void cambioAppend(Object sender){
		boolean enable = false;
		if(savAppend.intValue() == 1)
			enable = true;
		savAppendFilename.setEnabled(enable);
		savAppendFolder.setEnabled(enable);
		savAppendNew.setEnabled(enable);
	}
	public void cambioEach(Object sender){
		boolean enable = false;
		if(savEach.intValue() == 1)
			enable = true;
		savEachFilename.setEnabled(enable);
		savEachFolder.setEnabled(enable);
		savEachFolderPath.setEnabled(enable);
	}
	/**
	 * The flag checkboxes, the separator combo and savMailInfoFolder all follow the single
	 * savMailInfo checkbox.
	 */
	public void cambioSaveMail(Object sender){
		boolean enable = false;
		if(savMailInfo.intValue() == 1)
			enable = true;
		savSize.setEnabled(enable);
		savSubject.setEnabled(enable);
		savTo.setEnabled(enable);
		savUIDL.setEnabled(enable);
		savSeparator.setEnabled(enable);
		savFrom.setEnabled(enable);
		savDate.setEnabled(enable);
		savMailInfoFolder.setEnabled(enable);
	}
	NSButton savMailInfoFolder;
	/**
	 * When the matrix has no selected cell, forMailFrom keeps whatever enabled state it had.
	 */
	public void cambioUseFrom(Object sender){
		NSCell cual = forMailUseFrom.selectedCell();
		if(cual != null){
			int tag = cual.tag();
			boolean enable = false;
			if(tag == 1)
				enable = true;
			forMailFrom.setEnabled(enable);
		}
	}
	/**
	 * When forwarding is off, forMailFrom is forced off too. When it is on, the decision is handed
	 * to cambioUseFrom, so forMailFrom follows the radio choice: forMail 1 with tag-1 cell
	 * selected enables it, tag 0 leaves it disabled.
	 */
	public void cambioForMail(Object sender){
		boolean enable = false;
		if(forMail.intValue() == 1)
			enable = true;
		forMailEmail.setEnabled(enable);
		forMailPassword.setEnabled(enable);
		forMailUser.setEnabled(enable);
		forMailServer.setEnabled(enable);
		forMailUseFrom.setEnabled(enable);
		if(enable == false)
			forMailFrom.setEnabled(enable);
		else{
			cambioUseFrom(sender);
		}
	}
	/**
	 * If the panel is cancelled, the text field keeps its previous path.
	 */
	public void presionoAppendFolder(Object sender){
		NSOpenPanel open = NSOpenPanel.openPanel();
		if(open.runModal() == NSPanel.OKButton){
			String filename = open.filename();
			savAppendFilename.setStringValue(filename);
		}
	}
	/**
	 * A save panel is used here so a file name that does not yet exist can be typed; the chosen
	 * path goes into the same field as presionoAppendFolder.
	 */
	public void presionoAppendNew(Object sender){
		NSSavePanel save = NSSavePanel.savePanel();
		if(save.runModal() == NSPanel.OKButton){

			String filename = save.filename();
			savAppendFilename.setStringValue(filename);
		}
	}
	public void presionoEachFolder(Object sender){
		NSOpenPanel open = NSOpenPanel.openPanel();
		// Allowing directories and forbidding files makes filename() return a folder path for the
		// per-message output location.
		open.setCanChooseDirectories(true);
		open.setCanChooseFiles(false);
		if(open.runModal() == NSPanel.OKButton){
			String filename = open.filename();
			savEachFolderPath.setStringValue(filename);
		}
	}
	/**
	 * The chosen path goes to savMailInfoFile, the target for the saved mail info.
	 */
	public void presionoSaveFolder(Object sender){
		
		NSSavePanel save = NSSavePanel.savePanel();
		if(save.runModal() == NSPanel.OKButton){
			String filename = save.filename();
			savMailInfoFile.setStringValue(filename);
		}
	}
	
/**
 * Booleans become checkbox states 1 or 0, and stored ints are used directly as combo indices.
 * presiempre true picks matrix row 0, false picks row 1.
 */
void ponerFiltroDatos(FiltroDatos datos){
	genTaskName.setStringValue(datos.nombre);
	if(datos.presiempre == true)
		preconditions.selectCellAtLocation(0,0);
	else
		preconditions.selectCellAtLocation(1,0);
	genFrom.selectItemAtIndex(datos.precampo);
	genStart.selectItemAtIndex(datos.precondicion);
	genTexto.setStringValue(datos.pretexto);
	preAnd.selectItemAtIndex(datos.preand);
	if(datos.premailsize == true)
		mailSize.setIntValue(1);
	else
		mailSize.setIntValue(0);
	genMayor.selectItemAtIndex(datos.premailsizecond);
	bytes.setIntValue(datos.prebytes);
	if(datos.predelete == true)
		deleteMail.setIntValue(1);
	else
		deleteMail.setIntValue(0);
	if(datos.savmailinfo == true)
		savMailInfo.setIntValue(1);
	else
		savMailInfo.setIntValue(0);
	if(datos.savto == true)
		savTo.setIntValue(1);
	else
		savTo.setIntValue(0);
	if(datos.savfrom == true)
		savFrom.setIntValue(1);
	else
		savFrom.setIntValue(0);
	if(datos.savsubject == true)
		savSubject.setIntValue(1);
	else
		savSubject.setIntValue(0);
	if(datos.savdate == true)
		savDate.setIntValue(1);
	else
		savDate.setIntValue(0);
	if(datos.savsize == true)
		savSize.setIntValue(1);
	else
		savSize.setIntValue(0);
	if(datos.savuidl == true)
		savUIDL.setIntValue(1);
	else
		savUIDL.setIntValue(0);
	savSeparator.selectItemAtIndex(datos.savseparator);
	savMailInfoFile.setStringValue(datos.savPath);
	if(datos.savappend == true)
		savAppend.setIntValue(1);
	else
		savAppend.setIntValue(0);
	savAppendFilename.setStringValue(datos.savappendPath);
	if(datos.saveach == true)
		savEach.setIntValue(1);
	else
		savEach.setIntValue(0);
	savEachFolderPath.setStringValue(datos.saveachPath);
	savEachFilename.selectItemAtIndex(datos.saveachfilename);
	if(datos.formail == true)
		forMail.setIntValue(1);
	else
		forMail.setIntValue(0);
	forMailEmail.setStringValue(datos.foremail);
	forMailUser.setStringValue(datos.foruser);
	forMailServer.setStringValue(datos.forserver);
	forMailPassword.setStringValue(datos.forpassword);
	forMailFrom.setStringValue(datos.forfrom);
	// The matrix is enabled and cleared before selecting so the stored choice is the only selected
	// cell; cambioForMail below sets its final enabled state. drawCellAtLocation redraws the
	// chosen cell.
	forMailUseFrom.setEnabled(true);
	forMailUseFrom.deselectAllCells();
	if(datos.forusefrom == false){
		forMailUseFrom.selectCellAtLocation(0,0);
		forMailUseFrom.drawCellAtLocation(0,0);
	}
	else{
		forMailUseFrom.selectCellAtLocation(1,0);
		forMailUseFrom.drawCellAtLocation(1,0);
	}

	// The handlers run only after every value is set so enablement reflects the loaded record;
	// cambioForMail also triggers cambioUseFrom.
	cambioForMail(this);
	cambioPreconditions(this);
	cambioMailSize(this);
	cambioAppend(this);
	cambioEach(this);
	cambioSaveMail(this);
}

/**
 * Builds a fresh record from the current control states. Combo indices of -1, meaning nothing
 * selected, are stored as 0.
 */
FiltroDatos crearFiltroDatos(){
	FiltroDatos datos = new FiltroDatos();
	datos.nombre = genTaskName.stringValue();
	
	NSCell cual = preconditions.selectedCell();
	int tag = cual.tag();
	datos.presiempre = false;
	// When tag 0 ("always") is selected, the precondition fields keep the constructor defaults of
	// 0, empty text and false. For example, genFrom showing index 2 is saved as precampo 0.
	if(tag == 0)
		datos.presiempre = true;
	else{
		datos.precampo = genFrom.indexOfSelectedItem();
		if(datos.precampo < 0)
			datos.precampo = 0;
		datos.precondicion = genStart.indexOfSelectedItem();
		if(datos.precondicion < 0)
			datos.precondicion = 0;
		datos.pretexto = genTexto.stringValue();
		datos.premailsize = false;
		if(mailSize.intValue() == 1)
			datos.premailsize = true;
		datos.premailsizecond = genMayor.indexOfSelectedItem();
		if(datos.premailsizecond < 0)
			datos.premailsizecond = 0;
		datos.prebytes = bytes.intValue();
		datos.preand = preAnd.indexOfSelectedItem();
		if(datos.preand < 0)
			datos.preand = 0;
	}
	// The fields from here on are read whatever their enabled state, so a disabled control's value
	// is still saved.
	datos.predelete = false;
	if(deleteMail.intValue() == 1)
		datos.predelete = true;
	datos.savmailinfo = false;
	if(savMailInfo.intValue() == 1)
		datos.savmailinfo = true;
	datos.savto = false;
	if(savTo.intValue() == 1)
		datos.savto = true;
	datos.savfrom = false;
	if(savFrom.intValue() == 1)
		datos.savfrom = true;
	datos.savsubject = false;
	if(savSubject.intValue() == 1)
		datos.savsubject = true;
	datos.savdate = false;
	if(savDate.intValue() == 1)
		datos.savdate = true;
	datos.savsize = false;
	if(savSize.intValue() == 1)
		datos.savsize = true;
	datos.savuidl = false;
	if(savUIDL.intValue() == 1)
		datos.savuidl = true;
	datos.savseparator = savSeparator.indexOfSelectedItem();
	if(datos.savseparator < 0)
		datos.savseparator = 0;
	datos.savPath = savMailInfoFile.stringValue();
	datos.savappend = false;
	if(savAppend.intValue() == 1)
		datos.savappend = true;
	datos.savappendPath = savAppendFilename.stringValue();
	datos.saveach = false;
	if(savEach.intValue() == 1)
		datos.saveach = true;
	datos.saveachPath = savEachFolderPath.stringValue();
	datos.saveachfilename = savEachFilename.indexOfSelectedItem();
	if(datos.saveachfilename < 0)
		datos.saveachfilename = 0;
	datos.formail = false;
	if(forMail.intValue() == 1)
		datos.formail = true;
	datos.forserver = forMailServer.stringValue();
	datos.foruser = forMailUser.stringValue();
	datos.foremail = forMailEmail.stringValue();
	datos.forpassword = forMailPassword.stringValue();
	// forusefrom becomes true only for a selected cell with tag 1.
	cual = forMailUseFrom.selectedCell();
	tag = cual.tag();
	datos.forusefrom = false;
	if(tag == 1)
		datos.forusefrom = true;
	datos.forfrom = forMailFrom.stringValue();
	
	return datos;
}

}
