/*
 * Wraps an OkHttp 2 response body so that reading it measures the HTTP transaction it belongs to.
 * Length, type and close go straight to the wrapped body, while source() hands out a counting
 * source over the wrapped body's source. The first read removes the shared transaction state from
 * TransactionStateCache.activeStates. When the stream ends or the count reaches the declared
 * length, the byte count and end time are stored and the ended state is recorded through
 * TransactionRecorder.
 */
package com.networkbench.agent.impl.instrumentation.okhttp2;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.ResponseBody;

import com.networkbench.agent.impl.api.model.TransactionData;
import com.networkbench.agent.impl.instrumentation.NBSTransactionState;
import com.networkbench.agent.impl.logging.AgentLog;
import com.networkbench.agent.impl.logging.AgentLogManager;
import com.networkbench.agent.impl.measurement.http.HttpTransactionMeasurement;
import com.networkbench.agent.impl.util.TransactionRecorder;
import com.networkbench.agent.impl.util.TransactionStateCache;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import java.io.IOException;

public class NBSPrebufferedResponseBody extends ResponseBody {
   private static final AgentLog log = AgentLogManager.getAgentLog();
   private final ResponseBody impl;
   /**
    * Created on the first source() call and reused afterwards.
    */
   private BufferedSource source;
   /**
    * Becomes null once a transaction has been recorded, which stops later reads from recording it
    * again.
    */
   private NBSTransactionState transactionState;

   public NBSPrebufferedResponseBody(ResponseBody responseBody, NBSTransactionState nbsTransactionState) {
      this.impl = responseBody;
      this.transactionState = nbsTransactionState;
   }

   @Override
   public void close() throws IOException {
      this.impl.close();
   }

   @Override
   public long contentLength() throws IOException {
      return this.impl.contentLength();
   }

   @Override
   public MediaType contentType() {
      return this.impl.contentType();
   }

   @Override
   public BufferedSource source() throws IOException {
      if (this.source == null) {
         // Caching keeps one counter per body; wrapping impl.source() on every call would restart
         // the count at zero for each caller.
         this.source = Okio.buffer(this.wrapSource(this.impl.source()));
      }

      return this.source;
   }

   private Source wrapSource(final BufferedSource upstream) {
      return new ForwardingSource(upstream) {
         // Counts only real bytes; the -1 end-of-stream result adds nothing, so reads of 100 and
         // then -1 leave 100.
         long totalBytesRead = 0L;
         // Makes the removal from the active cache happen at most once per source.
         boolean completed = false;

         private void finishTransaction() {
            // Bytes and end time must be set before end(), which builds the data that is recorded.
            NBSPrebufferedResponseBody.this.transactionState.setBytesReceived(this.totalBytesRead);
            NBSPrebufferedResponseBody.this.transactionState.setEndTime(System.currentTimeMillis());
            TransactionData txData = NBSPrebufferedResponseBody.this.transactionState.end();
            if(txData==null)// nothing to record for this transaction
            	return;
            TransactionRecorder.record(txData, new HttpTransactionMeasurement(txData));
            NBSPrebufferedResponseBody.this.transactionState = null;
         }

         @Override
         public long read(Buffer sink, long byteCount) throws IOException {
            long bytesRead = super.read(sink, byteCount);
            this.totalBytesRead += bytesRead != -1L?bytesRead:0L;
            NBSPrebufferedResponseBody.log.debug("totalBytesRead: " + this.totalBytesRead + ", bytesRead:" + bytesRead);
            if(!this.completed && NBSPrebufferedResponseBody.this.transactionState != null) {
               // Runs on the first read while a state is present, even when that read returns -1.
               TransactionStateCache.activeStates.remove(NBSPrebufferedResponseBody.this.transactionState);
               this.completed = true;
            }

            try {
            	// Either of two signals ends the transaction: end of stream, or the byte count
            	// reaching the declared length, so with a known length the final chunk
            	// records it without waiting for another read to return -1.
            	if (bytesRead == -1 || this.totalBytesRead == contentLength()) {
                	if (NBSPrebufferedResponseBody.this.transactionState != null) {
                		NBSPrebufferedResponseBody.log.debug("complete totalBytesRead: " + this.totalBytesRead + ", bytesRead:" + bytesRead);
                		this.finishTransaction();
                	}
                }
            } catch (IOException e) {
               // If contentLength() throws, the bytes counted so far are still
               // recorded before the error is rethrown.
               this.finishTransaction();
               throw e;
            }

            return bytesRead;
         }
      };
   }
}
