/*
 * Reads the clip's length from its MP4 header and lets the user pick a start and an end in
 * milliseconds on two seek bars over a VideoView. onCreate returns before any view is bound when
 * the length is 0, so showTimes and save only run on a readable file. save checks the range, names
 * the output after the source plus a timestamp, and runs trim on a background thread. trim snaps
 * the start to a key frame and crops every track by sample index with mp4parser, and the outcome
 * is reported back on the UI thread.
 */
package com.zenneren.allvidplayer.playerforandroid.Ui.Activityes;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.Container;
import com.coremedia.iso.boxes.MovieBox;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;
import com.videoplayer.allvidplayer.playerforandroid.R;
import com.zenneren.allvidplayer.playerforandroid.util.StoragePaths;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Cuts the video passed as "pathvideo" (a file URI string) between a chosen start and end and saves
 * the cut as a new MP4 in the trimmer output folder, which MyFileActivity lists.
 */
public class TrimmerVideo extends AppCompatActivity {
    String videoPath;
    String videoFolderPath;
    int durationMs;
    VideoView videoView;
    SeekBar startSeek;
    SeekBar endSeek;
    TextView startText;
    TextView endText;
    Button saveButton;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_trimmer_video);
        this.videoFolderPath = Environment.getExternalStorageDirectory() + "/Video trimmer/";
        this.videoPath = Uri.parse(getIntent().getStringExtra("pathvideo")).getPath();
        this.durationMs = readDurationMs(this.videoPath);
        // 0 covers both a file that is not an MP4 and any read error, since readDurationMs
        // swallows exceptions.
        if (this.durationMs <= 0) {
            Toast.makeText(this, "Can not read this video", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        this.videoView = (VideoView) findViewById(R.id.trim_video);
        this.videoView.setVideoPath(this.videoPath);
        this.startText = (TextView) findViewById(R.id.trim_start_text);
        this.endText = (TextView) findViewById(R.id.trim_end_text);
        this.startSeek = (SeekBar) findViewById(R.id.trim_start_seek);
        this.endSeek = (SeekBar) findViewById(R.id.trim_end_seek);
        // Both bars count milliseconds from 0 to the duration; the end bar starts at the full
        // length, so an untouched save keeps the whole clip.
        this.startSeek.setMax(this.durationMs);
        this.endSeek.setMax(this.durationMs);
        this.endSeek.setProgress(this.durationMs);
        // One listener serves both bars: any change refreshes both labels, but only a user drag
        // seeks the preview.
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showTimes();
                if (fromUser) {
                    TrimmerVideo.this.videoView.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        this.startSeek.setOnSeekBarChangeListener(listener);
        this.endSeek.setOnSeekBarChangeListener(listener);
        // Called once so the labels show 0 and the full duration before the first drag.
        showTimes();
        this.saveButton = (Button) findViewById(R.id.trim_save);
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    void showTimes() {
        this.startText.setText("Start: " + StoragePaths.formatTime(this.startSeek.getProgress()));
        this.endText.setText("End: " + StoragePaths.formatTime(this.endSeek.getProgress()));
    }

    void save() {
        final int start = this.startSeek.getProgress();
        final int end = this.endSeek.getProgress();
        // Equal values would give an empty cut, and the bars themselves do not keep start below
        // end.
        if (start >= end) {
            Toast.makeText(this, "The end must be after the start", Toast.LENGTH_SHORT).show();
            return;
        }
        // If the folder cannot be made, the FileOutputStream in trim throws and the failure branch
        // reports it.
        new File(this.videoFolderPath).mkdirs();
        String name = new File(this.videoPath).getName();
        // Strips only the last extension, and only when the dot is past the first character, so
        // clip.v1.mp4 becomes clip.v1 and .hidden stays whole.
        if (name.lastIndexOf('.') > 0) {
            name = name.substring(0, name.lastIndexOf('.'));
        }
        final File out = new File(this.videoFolderPath, name + "_" + System.currentTimeMillis() + ".mp4");
        // Stays disabled while the thread runs so a second tap cannot start a parallel write; it
        // is re-enabled only on failure, because success finishes the activity.
        this.saveButton.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean saved;
                try {
                    // Progress is in milliseconds and trim takes seconds, so 1500 becomes 1.5.
                    trim(TrimmerVideo.this.videoPath, out, start / 1000.0, end / 1000.0);
                    saved = true;
                } catch (IOException | RuntimeException e) {
                    // The partial output is deleted so the folder holds no broken cut.
                    out.delete();
                    saved = false;
                }
                final boolean done = saved;
                // Toasts, the button and startActivity must be touched on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!done) {
                            Toast.makeText(TrimmerVideo.this, "Trim failed", Toast.LENGTH_SHORT).show();
                            TrimmerVideo.this.saveButton.setEnabled(true);
                            return;
                        }
                        Toast.makeText(TrimmerVideo.this, "Saved " + out.getPath(), Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(TrimmerVideo.this, MyFileActivity.class));
                        finish();
                    }
                });
            }
        }).start();
    }

    /**
     * The movie header's duration in milliseconds, or 0 when the file is no readable MP4.
     */
    static int readDurationMs(String path) {
        try {
            // isoparser reads a box to the size its header claims and never returns on a file
            // that is no MP4, so the file must begin with the MP4 file type box.
            byte[] start = new byte[8];
            // The first 8 bytes are a 4-byte box size and a 4-byte box type; readFully throws
            // EOFException on a shorter file, which ends in 0.
            DataInputStream in = new DataInputStream(new FileInputStream(path));
            try {
                in.readFully(start);
            } finally {
                in.close();
            }
            if (!"ftyp".equals(IsoFile.bytesToFourCC(Arrays.copyOfRange(start, 4, 8)))) {
                return 0;
            }
            IsoFile isoFile = new IsoFile(path);
            try {
                MovieBox movieBox = isoFile.getMovieBox();
                if (movieBox == null) {
                    return 0;
                }
                MovieHeaderBox header = movieBox.getMovieHeaderBox();
                // The duration is in timescale units per second: 90000 units at timescale 600 is
                // 150 s, or 150000 ms. Multiplying before dividing keeps the fraction, and a
                // timescale of 0 throws ArithmeticException, which returns 0.
                return (int) (header.getDuration() * 1000 / header.getTimescale());
            } finally {
                isoFile.close();
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    /**
     * Writes the samples of every track from startTime to endTime (seconds) to out. The cut begins
     * on the video's key frame at or before startTime, so the new file starts with a whole picture.
     */
    static void trim(String path, File out, double startTime, double endTime) throws IOException {
        Movie movie = MovieCreator.build(path);
        List<Track> tracks = movie.getTracks();
        // The movie is emptied so that it receives only the cropped copies added below; tracks
        // still holds the originals.
        movie.setTracks(new LinkedList<Track>());
        for (Track track : tracks) {
            // The first track with a sync table decides the start for all tracks, and tracks
            // without one are passed over.
            long[] sync = track.getSyncSamples();
            if (sync != null && sync.length > 0) {
                long[] durations = track.getSampleDurations();
                long timescale = track.getTrackMetaData().getTimescale();
                long start = Math.round(startTime * timescale);
                long time = 0;
                long keyTime = 0;
                // Walks the samples while their start time is within start and remembers the last
                // key frame, for example key frames at 0 and 250 units with start 300 leave
                // keyTime 250.
                for (int i = 0; i < durations.length && time <= start; i++) {
                    // Sync sample numbers count from 1.
                    if (Arrays.binarySearch(sync, i + 1) >= 0) {
                        keyTime = time;
                    }
                    time += durations[i];
                }
                // Converted back to seconds so that tracks with other timescales cut at the same
                // moment.
                startTime = (double) keyTime / timescale;
                break;
            }
        }
        for (Track track : tracks) {
            // Times are compared in the track's own timescale units, which sum without rounding.
            long[] durations = track.getSampleDurations();
            long timescale = track.getTrackMetaData().getTimescale();
            // Seconds become units: 1.5 s at timescale 44100 gives 66150.
            long start = Math.round(startTime * timescale);
            long end = Math.round(endTime * timescale);
            long time = 0;
            long startSample = -1;
            long endSample = durations.length;
            // The first sample starting at or after start opens the crop, and the first starting
            // at or after end closes it, exclusive. With durations of 100, start 250 and end 500,
            // samples 3 and 4 are kept; an end past the last sample keeps durations.length.
            for (int i = 0; i < durations.length; i++) {
                if (startSample < 0 && time >= start) {
                    startSample = i;
                }
                if (time >= end) {
                    endSample = i;
                    break;
                }
                time += durations[i];
            }
            // When no sample starts at or after start, the track is cropped to nothing instead of
            // failing.
            if (startSample < 0) {
                startSample = endSample;
            }
            movie.addTrack(new CroppedTrack(track, startSample, endSample));
        }
        Container container = new DefaultMp4Builder().build(movie);
        FileOutputStream stream = new FileOutputStream(out);
        try {
            container.writeContainer(stream.getChannel());
        } finally {
            // Once writing has begun, the output and the source tracks are closed even when it
            // throws, and the exception still reaches save, which deletes the file.
            stream.close();
            for (Track track : tracks) {
                track.close();
            }
        }
    }
}
