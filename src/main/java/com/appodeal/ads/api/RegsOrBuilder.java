package com.appodeal.ads.api;

import d.a.a.c1;
import d.a.a.f1;
import d.a.a.i1;
import d.a.a.n2;
import d.a.a.q;

import java.util.List;
import java.util.Map;

/**
 * Read accessors shared by a Regs message and its builder: the coppa flag, plus generic field,
 * oneof and repeated-field lookups by descriptor.
 */
public interface RegsOrBuilder
    extends
    i1 {

  /**
   * @return The coppa.
   */
  boolean getCoppa();

  /**
   * Returns the initialization errors as a single string.
   */
  String getInitializationErrorString();

  @Override
  c1 getDefaultInstanceForType();

  @Override
  f1 getDefaultInstanceForType_2();

  @Override
  q.b getDescriptorForType();

  @Override
  Object getField(q.g field);

  q.g getOneofFieldDescriptor(q.k oneof);

  /**
   * Valid indexes for getRepeatedField run from 0 to this count minus one.
   */
  int getRepeatedFieldCount(q.g field);

  Object getRepeatedField(q.g field, int index);

  @Override
  n2 getUnknownFields();

  @Override
  Map<q.g, Object> getAllFields();

  boolean hasOneof(q.k oneof);

  @Override
  boolean hasField(q.g field);

  @Override
  boolean isInitialized();

  /**
   * Returns a list of initialization error strings. If the list is empty, all fields are initialized.
   */
  List<String> findInitializationErrors();
}
