package com.lorvizo.deviceconfigurator

import android.bluetooth.BluetoothSocket
import android.os.Handler
import android.os.SystemClock
import android.util.Log
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.PrintWriter
import java.io.StringWriter
import java.nio.charset.StandardCharsets
import java.util.Arrays

class ConnectedThread(private val mmSocket: BluetoothSocket, private val mHandler: Handler) :
    Thread() {
    private val mmInStream: InputStream?
    private val mmOutStream: OutputStream?

    override fun run() {


        try {
            while (true) {
                val bytes = mmInStream!!.available()
                if (bytes != 0) {
                    val buffer = ByteArray(5096)
                    // The pause lets the rest of a burst arrive, so one handler message carries
                    // the whole reply instead of fragments.
                    SystemClock.sleep(100) //pause and wait for rest of data
                    val bytesAvailable = mmInStream.available() //how many bytes are ready to be read?

                    // At most one buffer is read; the rest of a longer burst is read on the next pass.
                    val bytesRead = mmInStream.read(buffer, 0, minOf(bytesAvailable, buffer.size)) //record how many bytes we actually read


                    // The copy is trimmed to the bytes actually read, so the receiver gets exactly
                    // bytesRead bytes; arg2 is unused.
                    mHandler.obtainMessage(MESSAGE_READ, bytesRead, -1, buffer.copyOf(bytesRead))
                        .sendToTarget()
                }


            }
        } catch (e: Exception) {
            // Any failure ends the loop for good, including a socket closed by cancel(); the stack
            // trace goes to the handler as text.
            val sw = StringWriter()
            e.printStackTrace(PrintWriter(sw))
            mHandler.obtainMessage(MESSAGE_ERROR, sw.toString()).sendToTarget()

        }
    }

    /**
     * The text is sent as UTF-8 with nothing appended; send errors are only logged, never thrown.
     */
    fun write(input: String) {
        Log.e("ConnectedThread", "Start send: $input")
        val bytes = input.toByteArray(StandardCharsets.UTF_8)
        try {
            mmOutStream!!.write(bytes)
            mmOutStream.flush()
            Log.e("ConnectedThread", "Send successfully: $input")
        } catch (e: IOException) {
            Log.e("ConnectedThread", "Error send: $input")
        }
    }

    fun write(bytes: ByteArray) {
        try {
            mmOutStream!!.write(bytes)
            mmOutStream.flush()
            Log.e("ConnectedThread", "Send successfully: ${Arrays.toString(bytes)}")
        } catch (e: IOException) {
            Log.e("ConnectedThread", "Error send:  ${Arrays.toString(bytes)}")
        }
    }

    fun cancel() {
        try {
            // Closing the socket makes the stream calls in run() throw, which stops the thread
            // through its error path.
            mmSocket.close()
        } catch (e: IOException) {
        }
    }

    init {
        var tmpIn: InputStream? = null
        var tmpOut: OutputStream? = null

        // Получите входной и выходной потоки, используя временные объекты,
        // потому что члены потока являются окончательными.
        try {
            tmpIn = mmSocket.inputStream
            tmpOut = mmSocket.outputStream
        } catch (e: IOException) {
            Log.e("ConnectedThread", "Error create stream")
        }
        mmInStream = tmpIn
        mmOutStream = tmpOut
    }

    companion object {
        const val MESSAGE_READ = 2
        const val CONNECTING_STATUS = 3
        const val MESSAGE_ERROR = 4
    }
}
