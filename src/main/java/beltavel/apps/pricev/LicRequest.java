/*
 * Collects a contact's name, email, phone and optional PIN, checks them, and after confirmation
 * emails a license request over SMTP, with the same data as body text and as an attached file.
 * onCreate gets a transaction ID and an encrypted device ID from Security. OnClickBtnSend
 * validates the fields and asks for confirmation. It then calls Createfile, which writes the
 * attachment and sets outFile, and passes subject, body, preferences and that file to the
 * MysendMail background task. mailResult reports the outcome on the UI thread and closes the
 * screen only on success, and the static lractive flag is set on creation and cleared on every
 * path here that finishes the activity.
 */
package beltavel.apps.pricev;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class LicRequest extends Activity {
 
	String TAG="LICREQ";
	/**
	 * True from onCreate until this screen finishes through cancel, back or a successful send;
	 * static, so it can be read without an instance.
	 */
	public static boolean lractive;
	/**
	 * Assigned by Createfile before it writes, and passed to MysendMail, so Createfile must run
	 * before the task starts.
	 */
	File outFile;
	Security ls = new Security();
	/**
	 * Computed once per creation and reused by every send from this screen; if either is empty,
	 * OnClickBtnSend refuses to continue.
	 */
	String encryptakey,deviceuid;
	EditText editText1,editText2,editText3,editText4;
	TextView textView2,textView3,textView4,textView5;
	SharedPreferences pref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.licrequest);
		lractive=true;
		FullScreencall();
		editText1 = findViewById(R.id.editText1);
		editText2 = findViewById(R.id.editText2);
		editText3 = findViewById(R.id.editText3);
		editText4 = findViewById(R.id.editText4);
		textView2=findViewById(R.id.textView2);
		textView3=findViewById(R.id.textView3);
		textView4=findViewById(R.id.textView4);
		textView5=findViewById(R.id.textView5);
		textView2.setText("* "+textView2.getText().toString());
		textView3.setText("* "+textView3.getText().toString());
		textView4.setText("* "+textView4.getText().toString());
		textView5.setText("** "+textView5.getText().toString());
		//Generate a Transaction ID
		encryptakey = ls.gentrans();
		//Encrypted device ID
		deviceuid = ls.encripta_dato_email(ls.generateDeviceId());
	}

	public void OnClickBtnCancel(View v){
		//Esconder teclado
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(editText1.getWindowToken(), 0);
		lractive=false;
		finish();
	}
	
	public void OnClickBtnSend(View v) {
		// Shows both values in the toast so an empty one can be seen, then returns before any
		// validation or dialog.
		if(deviceuid.equals("") || encryptakey.equals("")) {
			Toast.makeText(App.context,getResources().getText(R.string.notudidortid).toString()+"\n"+"UDID="+deviceuid+"\n"+"TranID="+encryptakey, Toast.LENGTH_SHORT).show();
			return;
		}
		boolean gonogo=true;
		String fieldm="";
		pref=getSharedPreferences("beltavel.apps.pricev_preferences",MODE_PRIVATE);
		Pattern p1 = Pattern.compile("^([a-zA-Z0-9_.-])+@([a-zA-Z0-9_.-])+\\.([a-zA-Z])+([a-zA-Z])+");
		Matcher m1 = p1.matcher(editText2.getText().toString());
		// The PIN needs optional digits, six digits, nine digits and optional digits, with dashes
		// between them: "12-345678-123456789-0" matches, and so does "-345678-123456789-".
		Pattern p2 = Pattern.compile("^[0-9]*+[-]+[0-9]{6}+[-]+[0-9]{9}+[-]+[0-9]*$");
		Matcher m2 = p2.matcher(editText4.getText().toString());
		// Only the first failing check sets fieldm, so the user sees one message at a time in this
		// order: name, email present, email format, phone, PIN.
		if(editText1.getText().toString().trim().length()==0) {
			gonogo=false;fieldm=getResources().getText(R.string.missingname).toString();
		}
		else if(editText2.getText().toString().trim().length()==0) {
			gonogo=false;fieldm=getResources().getText(R.string.missingmail).toString();
		}
		else if(!m1.matches()) {
			gonogo=false;fieldm=getResources().getText(R.string.wrongemail).toString();
		}
		else if(editText3.getText().toString().trim().length()==0) {
			gonogo=false;fieldm=getResources().getText(R.string.missingtel).toString();
		}
		else if(!(editText4.getText().toString().trim().length()==0)&&!m2.matches()) {
			gonogo=false;fieldm=getResources().getText(R.string.wrongpin).toString();
		}
		if(gonogo) {
			new AlertDialog.Builder(this)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle(R.string.licrequestm)
			.setMessage(R.string.reallysendreqv)
			.setPositiveButton(R.string.senduc, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					//Enviar mail
					String licrsubject="";
					// The empty test is on the raw text, so a PIN of only spaces still selects the
					// PIN form of the subject.
					if(editText4.getText().toString().equals("")) licrsubject="SOLICITUD ACME LIC VERIFICADOR: "+editText1.getText();
					else licrsubject="SOLICITUD ACME LIC VERIFICADOR: PIN="+editText4.getText();
					// The body holds the same keys as the attachment, but its field values are not
					// trimmed, whereas Createfile trims them.
					String licrbody="SOLICITUD ACME LIC PARA VERIFICADOR\r\n";
					licrbody+="solicitud="+"LIC VERIFICADOR"+"\r\n";
					licrbody+="tipo_solicitud="+"8"+"\r\n";
					licrbody+="version_datos="+"2"+"\r\n";
					licrbody+="tipo_paquete="+"5"+"\r\n";
					licrbody+="nombre_contacto="+editText1.getText().toString()+"\r\n";
					licrbody+="email_contacto="+editText2.getText().toString()+"\r\n";
					licrbody+="tel_contacto="+editText3.getText().toString()+"\r\n";
					licrbody+="lic_verificador="+"Si"+"\r\n";
					licrbody+="id_verificador="+encryptakey+"\r\n";
					licrbody+="idtrans_verificador="+deviceuid+"\r\n";
					licrbody+="pin_verificador="+editText4.getText().toString()+"\r\n";
					//Construir datos adjunto
					String mdirectload=getCacheDir().getPath()+"/";
					boolean procres=true;//Ok to continue
					// The file sits in the app cache directory under a fixed name, so each request
					// overwrites the previous attachment.
					if(!Createfile(mdirectload+"Datos.txt")) {
						procres=false;
						Toast.makeText(App.context,getResources().getText(R.string.attachmentnotcreated).toString(), Toast.LENGTH_SHORT).show();
					}
					if(procres) {
						Toast.makeText(App.context,getResources().getText(R.string.sendingmail).toString(), Toast.LENGTH_SHORT).show();
						// The send runs off the UI thread, and its end shows the result.
						new MysendMail() {
							@Override
							protected void onPostExecute(Boolean sent) {
								// onPostExecute runs on the UI thread, so mailResult can show
								// toasts and finish the activity from here.
								mailResult(sent);
							}
						}.execute(licrsubject,licrbody,pref,outFile);
					}
					else mailResult(false);
				}
			})
			.setNegativeButton(R.string.cancel, null)
			.show();
		}
		else {
			Toast.makeText(App.context,fieldm, Toast.LENGTH_SHORT).show();
		}
	}

	/** Tells the user how the request ended; a sent request closes the screen. */
	private void mailResult(boolean procres) {
					// Only success hides the keyboard, clears lractive and finishes; a failure
					// keeps the form open with its values, so the user can retry.
					if (procres) {
						Toast.makeText(App.context,getResources().getText(R.string.mailsent).toString(), Toast.LENGTH_SHORT).show();
						//Esconder teclado y terminar
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					    imm.hideSoftInputFromWindow(editText1.getWindowToken(), 0);
						lractive=false;
						finish();
					}
					else {
						Toast.makeText(App.context,getResources().getText(R.string.notabletosendmail).toString(), Toast.LENGTH_SHORT).show();
					}
	}
	
	/**
	 * Writes key=value lines joined by CRLF, with no trailing line break. Returns true only after
	 * the writer is closed, and returns false after logging any IOException while opening, writing
	 * or closing.
	 */
	private Boolean Createfile(String outFileName) {
		Log.d(TAG,"Creando Adjunto");
		String textValues;
		Boolean rescode=false;
		try {
			outFile = new File(outFileName);
			FileWriter fileWriter = new FileWriter(outFile);
			BufferedWriter out = new BufferedWriter(fileWriter); 
			textValues="solicitud="+"LIC VERIFICADOR";
			textValues+="\r\n"+"tipo_solicitud="+"8";
			textValues+="\r\n"+"version_datos="+"2";
			textValues+="\r\n"+"tipo_paquete="+"5";
			textValues+="\r\n"+"nombre_contacto="+editText1.getText().toString().trim();
			textValues+="\r\n"+"email_contacto="+editText2.getText().toString().trim();
			textValues+="\r\n"+"tel_contacto="+editText3.getText().toString().trim();
			textValues+="\r\n"+"lic_verificador="+"Si";
			textValues+="\r\n"+"id_verificador="+encryptakey.trim();
			textValues+="\r\n"+"idtrans_verificador="+deviceuid.trim();
			textValues+="\r\n"+"pin_verificador="+editText4.getText().toString().trim();
			out.write(textValues);
			out.close();
			// Set after close(), so a failure while flushing the buffer also reports false.
			rescode=true;
		} catch (IOException e) {
			rescode=false;
			Log.d(TAG,"IOException: " + e.getMessage());
		} 
		Log.d(TAG,"Saliendo de crear adjunto");
		return rescode;
	}
	
	public void FullScreencall() {
        // Below API 19 the navigation bar is hidden; from 19 on, it is hidden and the bars dimmed.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // below api 19
            View v = this.getWindow().getDecorView(); v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else { //for higher api versions.
            final View decorView = getWindow().getDecorView(); int uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back clears lractive before finishing, as the cancel button does; all other keys go to
	    // the default handling.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {     
	    	lractive=false;
	        finish();
	        return true;
	    } 
	    return super.onKeyDown(keyCode, event);  
	}
	
	/**
	 * Expects four arguments in this order: subject, body, SharedPreferences and the attachment
	 * File. A missing or wrongly typed argument throws inside the try and makes the result false.
	 */
	private static class MysendMail extends AsyncTask<Object, Void, Boolean> {
		
		String TAG="LICREQ";
		
		@Override
		protected Boolean doInBackground(Object... pars) {
			Log.d(TAG,"Entrando a envio de correo");
			boolean result=true;
			try {
			String mailsubject=(String) pars[0],mailbody=(String) pars[1];
			SharedPreferences pref=(SharedPreferences)pars[2];
			File attachment=(File)pars[3];
			// Each mail setting comes from the shared preferences, falling back to the literal
			// default when the key is absent.
			String mailhost = pref.getString("acthost", "smtp.gmail.com");
		    String mailport = pref.getString("actport", "587");
		    String mailauth = pref.getBoolean("actauthen",true)?"true":"false";//Convertir boolean a string
		    String mailtls = pref.getBoolean("acttls",true)?"true":"false";//Convertir boolean a string
		    String emailfrom = pref.getString("actfrom", "sender@mail.example");
		    String emailfromsPW = pref.getString("actemailpsw", "SMTP_PASSWORD");
		    String emailto=pref.getString("actdestemail", "licenses@mail.example");
		    //Set the host smtp address
		    Properties props = System.getProperties();
		    props.setProperty("mail.transport.protocol", "smtp");
		    props.setProperty("mail.smtp.host", mailhost);
		    props.setProperty("mail.smtp.user", emailfrom);
		    props.setProperty("mail.smtp.password", emailfromsPW);
		    props.setProperty("mail.smtp.port", mailport);
		    props.setProperty("mail.smtp.auth", mailauth);
		    props.setProperty("mail.smtp.starttls.enable", mailtls);
		    // Supplies the stored sender name and password to the session when the server requires
		    // authentication.
		    GMailAuthenticator auth = new GMailAuthenticator(emailfrom, emailfromsPW);
		    Log.d(TAG,"Iniciando sesion de autenthicacion");
		    // A new session for each send, so changed host or credentials take effect at once.
		    Session session = Session.getInstance(props, auth);
		    Log.d(TAG,"Sesion authenticada");
		    //Construir message
				MimeMessage message = new MimeMessage(session);
				message.setSender(new InternetAddress(emailfrom));
				message.setSubject(mailsubject);
				//Construir multipart con body text y attachment
				MimeBodyPart mbpb = new MimeBodyPart();
				mbpb.setText(mailbody);
				MimeBodyPart mbpa = new MimeBodyPart();
				FileDataSource source = new FileDataSource(attachment);
				mbpa.setDataHandler(new DataHandler(source));
				mbpa.setFileName(source.getName());
				Multipart multipart = new MimeMultipart();
				multipart.addBodyPart(mbpb);
				multipart.addBodyPart(mbpa);
				message.setContent(multipart);
				//Set a comma delimited string of email addresses
				if(emailto.indexOf(',')>0) message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(emailto));
				else message.setRecipient(Message.RecipientType.TO, new InternetAddress(emailto));
				//Send the email
				Log.d(TAG,"Enviando correo");
				Transport.send(message);
			} catch (Exception e) {
				result=false;
				Log.d(TAG,"Error enviando correo:"+e);
			}
			if(result) Log.d(TAG,"Correo Enviado");
			return result;
		}
		
	    /**
	     * Holds one user and password pair and returns a new PasswordAuthentication with them on
	     * every request.
	     */
	    class GMailAuthenticator extends Authenticator {
	        String user;
	        String pw;
	        public GMailAuthenticator (String username, String password)
	        {
	           super();
	           this.user = username;
	           this.pw = password;
	        }
	       public PasswordAuthentication getPasswordAuthentication()
	       {
	          return new PasswordAuthentication(user, pw);
	       }
	     }
		
	}
	
}
