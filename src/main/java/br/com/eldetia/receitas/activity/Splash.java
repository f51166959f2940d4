package br.com.eldetia.receitas.activity;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import br.com.eldetia.receitas.R;
import br.com.eldetia.receitas.classes.Backup;
import br.com.eldetia.receitas.classes.Inicializador;
import br.com.eldetia.receitas.classes.SaveLoadPref;
import br.com.eldetia.receitas.classes.VerificaExisteConexaoInternet;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

//Herda de Activity
public class Splash extends Activity{
	private SaveLoadPref saveLoadPref;
	private VerificaExisteConexaoInternet verificaConexaoInternet;
	private Backup backup;
	private Inicializador inicializador;
	/**
	 * Version marker compared with the value stored under key "1000". Raising it sends the next
	 * launch through Backup once.
	 */
	private Integer valorNovo = 27;
	private static final String MOSTRAR_ANUNCIO_INTERSTICIAL_SPLASH_KEY = "receitas_mostrar_anuncio_intersticial_splash";
	private FirebaseRemoteConfig mFirebaseRemoteConfig;
	private static String DBPATH = "/data/data/br.com.eldetia.receitas/databases/";
	private static String DBNAME = "Receita.db";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		saveLoadPref = new SaveLoadPref(getApplicationContext());
		verificaConexaoInternet = new VerificaExisteConexaoInternet();

		//Versão salva no último uso (chave "1000")
		Integer valorAntigo = saveLoadPref.loadInteger(getApplicationContext(), "1000", 0);
		// Immersive full screen is used only on the first launch after the marker rises, which
		// includes a fresh install since the stored default is 0.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			//Limpar areas virtuais do Android para onCreate()
			if (valorNovo > valorAntigo)
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
		}

		// False also covers a database that exists but cannot be opened read-write.
		if (checkDataBase()) {
			//Se a versão nova for maior do que a versão (valor antigo) vamos atualizar o app
			if (valorNovo > valorAntigo) {
				// Flag read elsewhere to show what changed after an update.
				saveLoadPref.saveBoolean(getApplicationContext(), "mostrarNovidades", true);
				backup = new Backup(Splash.this, getApplicationContext());
				backup.execute();
			} else {
				inicializador = new Inicializador(Splash.this, getApplicationContext());
				inicializador.execute();
			}
		} else {
			//Executa cópia para o banco de dados no device/cel do usuário
			backup = new Backup(Splash.this, getApplicationContext());
			backup.execute();
		}

		// devices API 24 não utilizam o recurso
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
			// Configure Firebase Remote Config.
			mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
			FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
					.setDeveloperModeEnabled(false)
					.build();
			mFirebaseRemoteConfig.setConfigSettings(configSettings);
			mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);

			carregarConfiguracaoRemota();
		} else {
			saveLoadPref.saveBoolean(getApplicationContext(), "mostrar_anuncio_intersticial_splash", false);
		}

		// Saved on every launch, so the update path runs only on the first launch with a new
		// valorNovo.
		saveLoadPref.saveInteger(getApplicationContext(), "1000", valorNovo);
	}

	/**
	 * Any exception while opening leaves checkDatabase null, and the result is false. The handle
	 * is closed immediately.
	 */
	private boolean checkDataBase() {
		SQLiteDatabase checkDatabase = null;

		try {
			String myPath = DBPATH + DBNAME;
			checkDatabase = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READWRITE);
			checkDatabase.close();
		} catch (Exception e) {
		}
		return checkDatabase != null;
	}

	private void carregarConfiguracaoRemota() {
		// 43200 s is 12 h. In developer mode it is 0, so every call goes to the server.
		long cacheExpiration = 43200; // 12 horas em segundos.
		// Se o RC estiver no modo de desenvolvedor, a expiração do cache é definida como 0, para que toda a busca seja executada.
		// Na produção esta chamada não deve ser lançada em cada inicialização do aplicativo.
		if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
			cacheExpiration = 0;
		}

		mFirebaseRemoteConfig.fetch(cacheExpiration)
				.addOnCompleteListener(this, new OnCompleteListener<Void>() {
					@Override
					public void onComplete(@NonNull Task<Void> task) {
						if (task.isSuccessful()) {
							// Tornar o último conjunto de valores obtido disponível.
							// Após a ativação, os valores mais recentes podem ser obtidos por chamadas de método get.
							mFirebaseRemoteConfig.activateFetched();
						}

						// On a failed fetch this reads the last activated values, or the XML
						// defaults if nothing was ever activated. The preference is written on
						// every completion either way.
						if (mFirebaseRemoteConfig.getBoolean(MOSTRAR_ANUNCIO_INTERSTICIAL_SPLASH_KEY)) {
							saveLoadPref.saveBoolean(getApplicationContext(), "mostrar_anuncio_intersticial_splash", true);
						} else {
							saveLoadPref.saveBoolean(getApplicationContext(), "mostrar_anuncio_intersticial_splash", false);
						}
					}
				});
	}
}
