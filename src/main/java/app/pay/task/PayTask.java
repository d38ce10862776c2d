/*
 * Runs one FuncCode request off the main thread through an executor that ExecutorFactory builds
 * for the given ServiceType. The task passes itself to the factory, so the executor can call
 * reportProgress, whose messages reach the LoadingView. The loading view is shown before the work
 * starts. The result is then sent to the listener, with the service type and function code filled
 * in when the executor left them unknown.
 */
package app.pay.task;

import app.pay.callback.TaskListener;
import app.pay.task.executor.ExecutorFactory;
import app.pay.task.executor.base.TaskExecutor;
import app.pay.task.result.TaskResult;
import app.pay.view.LoadingView;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import app.pay.enums.FuncCode;
import app.pay.enums.ServiceType;

public class PayTask extends AsyncTask<String, String, TaskResult> {
	public TaskListener listener = null;
	public LoadingView loadingView = null;
	public TaskExecutor executor = null;
	public ServiceType serviceType;
	public FuncCode funcCode;


	public PayTask(TaskListener listener, ServiceType serviceType, FuncCode funcCode, LoadingView loadingView) {
		this.listener = listener;
		this.serviceType = serviceType;
		this.funcCode = funcCode;
		this.loadingView = loadingView;
		this.executor = ExecutorFactory.create(this, serviceType);
	}

	@Override
	public TaskResult doInBackground(String... params) {
		// The strings given to execute are passed through to the executor unchanged.
		return executor.execute(funcCode, params);
	}

	@Override
	public void onPostExecute(TaskResult result) {
		super.onPostExecute(result);
		// result must not be null here. An UNKNOWN_FUNCODE result is stamped with this task's own
		// service type and function code, so the listener can still tell which request it answers.
		if (result.funcCode == FuncCode.UNKNOWN_FUNCODE) {
			result.serviceType = serviceType;
			result.funcCode = funcCode;
		}
		listener.onTaskResult(result);
	}

	/**
	 * Public wrapper, because publishProgress is protected and the executor needs a way to report
	 * progress.
	 */
	public void reportProgress(String progress) {
		this.publishProgress(progress);
	}

	@Override
	public void onProgressUpdate(final String... values) {
		if(loadingView != null){
			// Posts to the main looper so setMessage runs on the UI thread; only the first
			// progress value is shown.
			Handler mHandler = new Handler(Looper.getMainLooper());
			mHandler.post(new Runnable(){
		        @Override
		        public void run() {
					loadingView.setMessage(values[0]);
		        }
		    });
		}
		super.onProgressUpdate(values);
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
		// Shows the view only when it is not already showing.
		if(loadingView != null && !(loadingView.isShowing())){
			loadingView.show();
		}
	}
}
