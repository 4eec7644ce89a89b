package com.appodeal.ads.api;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.util.List;
import java.util.Map;

/**
 * Read accessors shared by a Regs message and its builder: the coppa flag, plus generic field,
 * oneof and repeated-field lookups by descriptor.
 */
public interface RegsOrBuilder
    extends
    MessageOrBuilder {

  /**
   * @return The coppa.
   */
  boolean getCoppa();

  /**
   * Returns the initialization errors as a single string.
   */
  String getInitializationErrorString();

  @Override
  Message getDefaultInstanceForType();

  @Override
  Descriptors.Descriptor getDescriptorForType();

  @Override
  Object getField(Descriptors.FieldDescriptor field);

  Descriptors.FieldDescriptor getOneofFieldDescriptor(Descriptors.OneofDescriptor oneof);

  /**
   * Valid indexes for getRepeatedField run from 0 to this count minus one.
   */
  int getRepeatedFieldCount(Descriptors.FieldDescriptor field);

  Object getRepeatedField(Descriptors.FieldDescriptor field, int index);

  @Override
  UnknownFieldSet getUnknownFields();

  @Override
  Map<Descriptors.FieldDescriptor, Object> getAllFields();

  boolean hasOneof(Descriptors.OneofDescriptor oneof);

  @Override
  boolean hasField(Descriptors.FieldDescriptor field);

  @Override
  boolean isInitialized();

  /**
   * Returns a list of initialization error strings. If the list is empty, all fields are initialized.
   */
  List<String> findInitializationErrors();
}
